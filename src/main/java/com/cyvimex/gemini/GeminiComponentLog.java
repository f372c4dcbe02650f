package com.cyvimex.gemini;

import com.cyvimex.ComponentLog;
import com.cyvimex.Log;
import com.cyvimex.gemini.pyxis.PyxisApplication;

/**
 * GeminiComponentLog is a ComponentLog sub-class that extends the basic log 
 * functionality with context-sensitive information, including User ID and 
 * Session ID. 
 */
public class GeminiComponentLog extends ComponentLog{
    /**
     * Holds the log prefix for each thread separately, so concurrent requests each log their own
     * user and session IDs. A thread that never set it gets the empty string, so its messages
     * carry no prefix.
     */
    private static class ThreadLocalContextInfo extends ThreadLocal
    {
        public Object initialValue() { return new String(""); }
        
        /**
         * The cast holds because only Strings are ever stored, through initialValue and
         * setStringValue.
         */
        public String getStringValue() { return (String)super.get(); }
        public void setStringValue(String s) { super.set(s); }
    }; // end ThreadLocalContextInfo     
    private static ThreadLocalContextInfo contextInfo = new ThreadLocalContextInfo();
    protected static boolean isPyxisAppSet = false; 
    protected static boolean isPyxisApp = false;
    


    //************************************************************************
    // Constructors
    //************************************************************************

    // constructor
    public GeminiComponentLog(Log log, String componentName) {
        super(log, componentName);

    } // end constructor

    //************************************************************************
    // Public Methods
    //************************************************************************

    private static String getContextInformation() {
        return contextInfo.getStringValue();
    }

    public static void setContextInformation(Context context){
        StringBuffer logMessage = new StringBuffer();

        if( GeminiComponentLog.isPyxisApplication( context ) ) {
            try {    
                // Any exception from the user lookup, such as there being no user for this
                // context, writes "null" in place of the ID, so the session ID is still added.
                logMessage.append(((PyxisApplication)context.getApplication()).getSecurity().getUser(context).getUserID());              
                logMessage.append(" ");
            } catch (Exception e){
                logMessage.append("null");
                logMessage.append(" ");
                System.out.println("::setContextInformation caught e " +e );          
            }
        }
        // We always want to add in the session.
        logMessage.append(context.getSession().getId());
        // The trailing space separates the prefix from the message, which the log methods append
        // directly after it. For user ID 42 and session "abc" the prefix is "42 abc "; without
        // Pyxis it is "abc ".
        logMessage.append(" ");
        
        // The prefix stays on this thread until it is set again or cleared.
        contextInfo.setStringValue(logMessage.toString());
    }

    /**
     * Clearing keeps a reused thread from tagging later messages with an earlier request's IDs.
     */
    public static void clearContextInformation(){
        contextInfo.setStringValue("");

    }

    protected static boolean isPyxisApplication( Context context ){
        // The check runs once, against the first context passed in, and the result is kept in
        // static fields. Later calls return that cached answer whatever application their context
        // holds.
        if ( !GeminiComponentLog.isPyxisAppSet ){
            GeminiApplication application = context.getApplication();
            try{
                // The class is looked up by name, and ClassNotFoundException counts as "not Pyxis"
                // rather than failing the caller.
                Class pyxisApplicationClass = Class.forName("com.cyvimex.gemini.pyxis.PyxisApplication");
                if (pyxisApplicationClass.isInstance(application))
                {
                    GeminiComponentLog.isPyxisApp = true;
                } else {
                    GeminiComponentLog.isPyxisApp = false;
                }
                GeminiComponentLog.isPyxisAppSet = true;
            } catch (ClassNotFoundException e){
                System.out.println("::setContextInformation caught ClassNotFoundException e ");          
                GeminiComponentLog.isPyxisApp = false;
                // Marking the check as done here too means the failed lookup is not retried on
                // every request.
                GeminiComponentLog.isPyxisAppSet = true;
            }
        }
        
        return( GeminiComponentLog.isPyxisApp );
    }    

    //************************************************************************
    // Log Receivers
    //************************************************************************

    /**
     * Log a debug message, prefixed with the context information, at the 
     * given level together with an exception.  
     * 
     * @param inputMessage  debug message     
     * @param debugLevel    debug level     
     * @param exception     exception to be printed     
     */ 
    public void debug(String inputMessage, int debugLevel, Exception exception) {
        StringBuffer logMessage = new StringBuffer();
        // Uses the calling thread's prefix, not one stored with this logger instance.
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.debug(logMessage.toString(), debugLevel, exception);
    }
    

    /**
     * Log a debug message, prefixed with the context information, together 
     * with an exception.  
     * 
     * @param inputMessage  debug message     
     * @param exception     exception to be printed     
     */ 
    public void debug(String inputMessage, Exception exception) {
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.debug(logMessage.toString(), exception);
    }    

    /**
     * Log a debug message, prefixed with the context information, at the 
     * given level.  
     * 
     * @param inputMessage  debug message     
     * @param debugLevel    debug level     
     */
    public void debug(String inputMessage, int debugLevel) {
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);

        super.debug(logMessage.toString(), debugLevel);
        
    }

    /**
     * Log a debug message, prefixed with the context information.  
     * 
     * @param inputMessage  debug message     
     */ 
    public void debug(String inputMessage) {
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.debug(logMessage.toString());
    }


    /**
     * Log a message with the specified level.
     * 
     * @param inputMessage  text to log
     * @param logLevel      log level
     */
    public void log(String inputMessage, int logLevel){
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.log(logMessage.toString(), logLevel);
    }

    /**
     * Log a message.
     * 
     * @param inputMessage  text to log
     */
    public void log(String inputMessage){
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.log(logMessage.toString());
    }
    
    /**
     * Asserts the given condition for the given level, with the message
     * prefixed by the context information.
     * 
     * @param assertedCondition  Boolean condition to assert
     * @param inputMessage       message to write if condition is not met
     * @param logLevel           log level
     */
    public void assertion(boolean assertedCondition, String inputMessage,  int logLevel){
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.assertion(assertedCondition, logMessage.toString(), logLevel);
        
    }

    /**
     * Asserts the given condition, with the message prefixed by the context
     * information.
     * 
     * @param assertedCondition  Boolean condition to assert
     * @param inputMessage       message to write if condition is not met
     */
    public void assertion(boolean assertedCondition, String inputMessage){
        StringBuffer logMessage = new StringBuffer();
        logMessage.append(GeminiComponentLog.getContextInformation());
        logMessage.append(inputMessage);
        super.assertion(assertedCondition, logMessage.toString());
        
    }

} // end GeminiComponentLog
