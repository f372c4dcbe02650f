/*
 * Matches "netscape/7.0" agents, inheriting BrowserMozilla's all-true flags; it precedes
 * BrowserMozilla, so other "mozilla/5." agents skip it.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * Description of NETSCAPE NAVIGATOR v7.x.
 */
public class BrowserNetscape7 extends BrowserMozilla {
    
    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // Exact "7.0": "netscape/7.1" fails here and goes on to later checks.
        return (userAgent.indexOf("netscape/7.0") > -1);
        
    }
    
    public String getName() {
        
        return "Netscape Navigator v7.x";
        
    }
    
}
