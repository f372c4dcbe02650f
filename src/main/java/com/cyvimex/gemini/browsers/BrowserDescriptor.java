package com.cyvimex.gemini.browsers;

import com.cyvimex.gemini.Context;
import com.cyvimex.gemini.GeminiConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * A description of a Web browser client.  Enables differentiation between 
 * browser clients and the creation of session attributes based on browser 
 * type.  Also used to provide browser-specific functionality to deal with
 * quirks and idiosyncrasies betwixt browser types.
 * </p>
 * <p>
 * Each browser is represented by a separate object description (subclass
 * of this class).  A collection of these objects is iterated to determine
 * the browser.
 * </p>
 */
public abstract class BrowserDescriptor implements GeminiConstants, Cloneable {

    /**
     * Number of support flags.
     */
    public final static int TOTAL_SUPPORT_FLAGS = 3;

    /**
     * Are height and width attributes of form elements honored?
     */
    public final static int FORM_ELEMENT_STYLE_WIDTH = 0;

    /**
     * Are alpha blended PNG image files supported?
     */
    public final static int IMAGE_PNG_ALPHA = 1;

    /**
     * Does the browser support the creation of form document object references
     * from JavaScript (eg, document.LoginForm.passwordField?)?
     */
    public final static int DOCUMENT_FORMS_REFERENCE = 2;

    /**
     * Browser support flags array.  A zero-based array of boolean flags keyed 
     * off of the constants in this class.  The value is true if the browser 
     * supports the functionality indicated by the constant, false otherwise.
     */
    protected boolean [] supportFlags = new boolean [TOTAL_SUPPORT_FLAGS];

    /**
     * Descriptor of the operating system.
     */
    protected OsDescriptor osDescriptor;

    /**
     * Collection of operating system descriptors.  Iterated when comparing a
     * user agent HTTP header to the list of operating systems.
     */
    protected Collection osDescriptors;

    /**
     * Constructor.
     */
    public BrowserDescriptor() {
        
        this.osDescriptor = null;
        this.osDescriptors = null;
        
        // Clearing first means initializeSupportFlags only has to set the flags it cares about.
        // Any flag it leaves alone stays false.
        clearSupportFlags();
        // This is overridable and called from the constructor, so an override runs before its own
        // class's field initializers. The overrides here only write supportFlags, which the base
        // class has already allocated.
        initializeSupportFlags();
        // Leaves osDescriptor as OsDefault until a non-null agent is detected.
        initializeDescriptors();
        
    }

    /**
     * Completely abstract method to detect the browser imposed in the specific
     * Java Servlet session.
     * 
     * @param userAgent a Web browser user agent string
     * @param ctx context
     * @return true if the user agent matches this browser, false otherwise
     */
    public abstract boolean detectBrowser(String userAgent, Context ctx);

    /**
     * Get the HUMAN READABLE browser product name to be presented to the client
     * if necessary.
     * 
     * @return browser name as string
     */
    public abstract String getName();

    /**
     * Returns a descriptor reference for the current operating system.  It 
     * should be possible to support a description of any OS found on the 
     * Internet. 
     * 
     * @return an object describing the client's operating system 
     */
    public OsDescriptor getOsDescriptor() {
        return osDescriptor;
    }

    /**
     * Obtain array of support flags for the current user agent.
     * 
     * <pre>
     * boolean flags[];
     * 
     * flags = BrowserDescriptor.getSupportFlags();
     * 
     * if (flags[BrowserDescriptor.FORM_ELEMENT_STYLE_WIDTH]) {
     *     // do something because the width style attr works
     * } 
     * </pre>
     * 
     * @return array of support flags - note the array returned is the same 
     *         array (not a copy) that is used internally by the class - the 
     *         result should not be modified.
     */
    public boolean [] getSupportFlags() {
        return supportFlags;
    }

    /**
     * Obtain a single support flag for the current user agent.
     * 
     * @return the support flag for the specified 0-based constant index
     */
    public boolean supports(int supportFlagIndex) {
        // Valid indexes are 0 through TOTAL_SUPPORT_FLAGS - 1. Anything else throws
        // ArrayIndexOutOfBoundsException.
        return supportFlags[supportFlagIndex];
    }

    /**
     * Pretty-print some information about this browser descriptor.
     * 
     * @return string containing salient internal information
     */
    public String toString() {
        return new StringBuffer().append("Browser [").append(getName()).append(
                "]").toString();
    }

    /*=====================================================================*
     * Internal protected methods                                          *
     *=====================================================================*/
    
    /**
     * A copy for one request, whose OS descriptor no other request sets.
     */
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
    
    /**
     * Set all support flags to false, indicating no support for any of the 
     * browser support constants.
     */
    protected void clearSupportFlags() {
        
        int flagIndex;
        
        // TOTAL_SUPPORT_FLAGS sizes the array, so adding a flag constant means raising it to one
        // more than the highest index.
        for (flagIndex = 0; flagIndex < TOTAL_SUPPORT_FLAGS; flagIndex++) {
            supportFlags[flagIndex] = false;
        }
        
    }
    
    /**
     * Allow subclasses to initialize support flags.
     */
    protected void initializeSupportFlags() {
        
        // Nothing in base class
        
    }
    
    /**
     * Extract important attributes from the user agent body of text.  Upon 
     * return, the operating system descriptor has been set to the first
     * descriptor matching the user agent.  If the user agent text is null,
     * no attributes are derived.
     * 
     * @param userAgent user agent string 
     */
    protected void detectUserAgentAttributes(String userAgent, Context ctx) {
        
        // Each call with a non-null agent overwrites osDescriptor. A null agent keeps the previous
        // value, which is OsDefault on a fresh instance.
        String lowerAgent;
        OsDescriptor os;

        // Only if the string is non-null as we expect.
        if (userAgent != null) {

            // Convert the string to lowercase to make matching easier.
            lowerAgent = userAgent.toLowerCase();

            // Iterate through the operating systems and attempt to identify
            // one.  If this goes unresolved, the last one in the iteration is
            // the default one, which always matches.
            for (Iterator oses = osDescriptors.iterator(); oses.hasNext();) {

                os = (OsDescriptor)oses.next();
                // The OS descriptors compare against lowercase literals such as "windows", hence
                // the lowercasing. The first match wins.
                if (os.detectOs(lowerAgent, ctx)) {
                    // OsDefault is last and always matches, so a non-null agent always leaves
                    // osDescriptor set here.
                    this.osDescriptor = os;
                    break;
                }

            }

        }
        
    }
    
    /**
     * Initialize the operating system descriptors.  It also creates a
     * default OS descriptor to fall back on if the user agent doesn't match
     * anything else -- thus, always putting the default OS descriptor last
     * in the list of instances.
     */
    protected void initializeDescriptors() {
        
        // Create classes made to interact with the Operating System.  These
        // represent differentiators that might be used to make routine
        // decisions about how to respond to users.
        osDescriptors = new ArrayList();
        // The add order is the match order: Windows is tried before Macintosh, so an agent naming
        // both counts as Windows.
        osDescriptors.add(new OsWindows());
        osDescriptors.add(new OsMacintosh());
        
        // Called here to create the default instance and add it to the
        // collection.  We'll use it later.
        osDescriptor = new OsDefault();
        // Must stay the last element. OsDefault matches every agent, so any descriptor added after
        // it would never be selected.
        osDescriptors.add(osDescriptor);
        
    }

}
