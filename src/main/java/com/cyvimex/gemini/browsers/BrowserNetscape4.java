/*
 * Matches Netscape 4 agents with BrowserNetscape's all-false flags; it runs after the IE checks,
 * which claim any "mozilla/4.0 (compatible; msie 6.0)" agent first.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of NETSCAPE NAVIGATOR v4.x.
 */
public class BrowserNetscape4 extends BrowserNetscape {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // Any "mozilla/4." agent without "msie" or "opera" ends here.
        return (userAgent.indexOf("mozilla/4.") > -1);
        
    }
    
    public String getName() {
        
        return "Netscape Navigator v4.x";
        
    }
    
    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }
    
}
