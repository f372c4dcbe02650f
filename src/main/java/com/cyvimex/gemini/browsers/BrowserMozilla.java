package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of MOZILLA (later versions of Netscape Navigator).
 */
public class BrowserMozilla extends BrowserDescriptor {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        // Matches any agent containing "mozilla/5.", whatever product follows. It must be tried
        // before BrowserNetscape, which matches plain "mozilla".
        detectUserAgentAttributes(userAgent, ctx);
        
        // Handle MOZILLA (later versions of Netscape Navigator)
        return (userAgent.indexOf("mozilla/5.") > -1);
        
    }
    
    public String getName() {
        
        return "Mozilla";
        
    }
    
    /**
     * All flags are true. BrowserNetscape7 inherits these.
     */
    protected void initializeSupportFlags() {
        
        supportFlags[FORM_ELEMENT_STYLE_WIDTH]     = true;
        supportFlags[IMAGE_PNG_ALPHA]              = true;
        supportFlags[DOCUMENT_FORMS_REFERENCE]     = true;
        
    }
    
}
