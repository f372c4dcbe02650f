CREATE TABLE gemini_resources (localeID INT, resourceID INT, resourceKey VARCHAR(100), resourceValue VARCHAR(1000))
