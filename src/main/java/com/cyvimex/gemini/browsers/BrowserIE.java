/*
 * Matches lowercased user agents containing "msie" once BrowserDetector's versioned IE checks have
 * failed, and sets the support flags that BrowserIE4 through BrowserIE7 inherit by calling super.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of MICROSOFT INTERNET EXPLORER 4.x, 5.x, 6.x, etc.
 */
public class BrowserIE extends BrowserDescriptor {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // For example "msie 8.0" misses every versioned check and lands here.
        return (userAgent.indexOf("msie") > -1);
        
    }

    public String getName() {
        
        return "Microsoft Internet Explorer (Unknown version)";
        
    }

    protected void initializeSupportFlags() {
        
        supportFlags[FORM_ELEMENT_STYLE_WIDTH]     = true;
        supportFlags[IMAGE_PNG_ALPHA]              = false;
        supportFlags[DOCUMENT_FORMS_REFERENCE]     = true;
        
    }

}
