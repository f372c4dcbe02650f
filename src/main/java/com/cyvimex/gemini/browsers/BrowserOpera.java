/*
 * Matches agents containing "opera", with all support flags on; BrowserDetector tries it first, so
 * an agent also naming "msie" or "mozilla" resolves to Opera.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of OPERA.
 */
public class BrowserOpera extends BrowserDescriptor {

    public boolean detectBrowser(String userAgent, Context ctx) {
        
        // Sets the OS descriptor on this per-request clone even when the check below fails.
        detectUserAgentAttributes(userAgent, ctx);
        
        return (userAgent.indexOf("opera") > -1);
        
    }

    public String getName() {
        
        return "Opera Web Browser";
        
    }
    
    protected void initializeSupportFlags() {
        
        supportFlags[FORM_ELEMENT_STYLE_WIDTH]     = true;
        supportFlags[IMAGE_PNG_ALPHA]              = true;
        supportFlags[DOCUMENT_FORMS_REFERENCE]     = true;
        
    }

}
