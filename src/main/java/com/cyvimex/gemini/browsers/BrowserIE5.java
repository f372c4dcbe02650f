/*
 * Matches IE 5 agents, inheriting BrowserIE's flags (width and form references on, PNG alpha off);
 * tried after BrowserIE4 and before BrowserIE6.
 */
package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;

/**
 * MICROSOFT INTERNET EXPLORER v5.x (5.0, 5.5, 5.5 SP1, 5.5 SP2)
 */
public class BrowserIE5 extends BrowserIE {

    public boolean detectBrowser(String userAgent, Context ctx) {
        
        detectUserAgentAttributes(userAgent, ctx);
        
        // Both "msie 5.0" and "msie 5.5" contain this substring.
        return (userAgent.indexOf("msie 5") > -1);
        
    }

    public String getName() {
        
        return "Microsoft Internet Explorer 5.x";
        
    }

    protected void initializeSupportFlags() {
        
        super.initializeSupportFlags();
        
    }

}
