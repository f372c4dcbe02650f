/*
 * Catch-all for agents containing "mozilla", tried after every IE, Netscape and Mozilla descriptor
 * but before BrowserDefault, with all support flags off; BrowserNetscape3 and BrowserNetscape4
 * inherit these flags.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of (UNKNOWN) NETSCAPE NAVIGATOR.
 */
public class BrowserNetscape extends BrowserDescriptor {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // For example "mozilla/2.0" reaches this check and matches.
        return (userAgent.indexOf("mozilla") > -1);
        
    }
    
    public String getName() {
        
        return "Netscape Navigator (Unknown version)";
        
    }
    
    protected void initializeSupportFlags() {
        
        supportFlags[FORM_ELEMENT_STYLE_WIDTH]     = false;
        supportFlags[IMAGE_PNG_ALPHA]              = false;
        supportFlags[DOCUMENT_FORMS_REFERENCE]     = false;
        
    }
    
}
