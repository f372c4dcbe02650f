package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;
import com.cyvimex.gemini.GeminiApplication;
import com.cyvimex.gemini.GeminiConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Detects the browser for a given HTTP request (Context).
 */
public class BrowserDetector implements GeminiConstants {
    
    //======================================================================
    // Protected class variables.
    //======================================================================
    
    protected GeminiApplication   application;
    /**
     * One instance per browser type; each detection runs on a copy of it, so the OS descriptor set
     * for one request is not overwritten by another.
     */
    protected Collection          browserDescriptors;
    protected BrowserDescriptor   defaultBrowser;

    //======================================================================
    // Constructor.
    //======================================================================

    /**
     * Constructor.
     */
    public BrowserDetector(GeminiApplication application) {
        
        this.application = application;
        
        initializeDescriptors();
        
    }

    //======================================================================
    // Public direct access methods.
    //======================================================================

    /**
     * Detect the browser for the current Web server request (Context).
     * 
     * @param request the user's request
     * 
     * @return the browser descriptor
     */
    public BrowserDescriptor detectBrowser(Context request) {
        
        BrowserDescriptor   browser;
        String              userAgent;
        String              lowerAgent;

        userAgent = request.getHeader("User-Agent");

        if (userAgent != null) {
            // Lowercased because every descriptor matches lowercase literals. For example,
            // "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)" fails Opera, IE4 and IE5, then
            // matches IE6.
            lowerAgent = userAgent.toLowerCase();
            for (Iterator i = browserDescriptors.iterator(); i.hasNext();) {
                browser = (BrowserDescriptor) ((BrowserDescriptor) i.next()).clone();
                if (browser.detectBrowser(lowerAgent, request)) {
                    return browser;
                }
            }
        }
        
        // Reached only when the header is missing, because BrowserDefault matches any non-null
        // agent. No OS detection runs for this request.
        return defaultBrowser;
        
    }

    //======================================================================
    // Protected instance methods and constructors.
    //======================================================================

    /**
     * Initialize the collection of browser descriptors.
     */
    protected void initializeDescriptors() {
        
        // The first match wins, so each specific descriptor must come before any broader one that
        // would also match.
        browserDescriptors = new ArrayList();

        // Opera
        browserDescriptors.add(new BrowserOpera());

        // Microsoft Internet Explorer
        browserDescriptors.add(new BrowserIE4());
        // Versioned IE descriptors precede BrowserIE, which matches any "msie". Opera precedes all
        // of them.
        browserDescriptors.add(new BrowserIE5());
        browserDescriptors.add(new BrowserIE6());
        browserDescriptors.add(new BrowserIE7());
        browserDescriptors.add(new BrowserIE());

        // Netscape Navigator
        browserDescriptors.add(new BrowserNetscape3());
        // IE agents also contain "mozilla/4.", so this entry must stay after the IE entries.
        browserDescriptors.add(new BrowserNetscape4());
        browserDescriptors.add(new BrowserNetscape7());
        browserDescriptors.add(new BrowserMozilla());
        // Matches any "mozilla", so it must follow the versioned Netscape and Mozilla entries.
        browserDescriptors.add(new BrowserNetscape());

        // The default browser is checked last.  This will always return
        // TRUE.
        defaultBrowser = new BrowserDefault();
        // Must stay last, since it matches every non-null agent.
        browserDescriptors.add(defaultBrowser);
        
    }
    
    
}
