package com.cyvimex.gemini.session;

import com.cyvimex.Asynchronous;
import com.cyvimex.ComponentLog;
import com.cyvimex.EndableThread;
import com.cyvimex.gemini.GeminiApplication;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * A SessionMonitor monitors the current number of active Sessions
 * periodically in an asynchronous thread.
 * 
 * @see com.cyvimex.gemini.GeminiApplication#addAsynchronous(Asynchronous)
 * @see com.cyvimex.gemini.session.SessionSamples
 */
public class SessionMonitor 
    extends EndableThread
    implements Asynchronous
{
		
//*****************************************************************************
// CONSTANTS
//*****************************************************************************

  /**
	 * Component Code.
	 */
	public static final String COMPONENT_CODE = "mSMo";
  
  /**
	 * Thread Name.
	 */
	public static final String THREAD_NAME = "SessionMonitorThread";
  
//*****************************************************************************
// VARIABLES
//*****************************************************************************
  
  /**
	 * The Application is needed for log, configuration, etc.
	 */
	protected GeminiApplication application;
  
	/**
	 * Log dedicated to this SessionMonitor.
	 */
	protected ComponentLog log;
  
  /**
	 * This is the SessionManager that is running this SessionMonitor.
	 */
  protected SessionManager sessionManager;
  
  /**
	 * Time of the next sample based on "next = now + frequencyMillis".
	 */
	protected long nextSample = 0;
  
  /**
	 * Frequency of sampling.  
   */
	protected int frequency    = 60 * 60;         // 60 minutes in seconds
  
  /**
	 * Frequency of sampling, converted to milliseconds.
	 */
	protected long frequencyMillis = frequency * 1000L;
  
  /**
	 * Maximum number of samples kept.  
   */
	protected int backlog    = 24;
  
  /**
   * Vector of Samples.
   */
  protected Vector samples;
  
//*****************************************************************************
// CONSTRUCTOR
//*****************************************************************************  
   
  /**
	 * Constructor.
	 */
	public SessionMonitor(GeminiApplication application, SessionManager sessionManager)
  {
		// The thread name and 2000 go to EndableThread; run() relies on its simpleSleep() to pause
		// between checks.
		super(THREAD_NAME, 2000);
    
    // Our priority is low since we're not concerned about accuracy that much.
		this.setPriority(MIN_PRIORITY);
		// The application is stored first because the log comes from it, and the log has to exist
		// before the setKeepRunning(false) call below, whose override writes to it.
		this.application = application;
    this.sessionManager = sessionManager;
    
		// Set up logging.
		this.log = this.application.getLog(COMPONENT_CODE);
    
    // Do not run until begin() is called.
    this.setKeepRunning(false);
    
    // Add this SessionMonitor as a repeatable Asynchronous to the
    // GeminiApplication.
    application.addAsynchronous(this);
        
    // Allow for late initialization.
    this.initialize();
    
  }
  
  /**
   * Start running this thread.  Notifies the application log and starts
   * the thread if it is not already running.
   */
  public synchronized void begin()
  {
    if (!isRunning())
    {
      log.debug("Session Monitor starting.");
      // The flag is raised before start() so the loop in run() does not see it lowered and exit at
      // once.
      this.setKeepRunning(true);
      super.start();
    }
    // Else, assume we're already running and don't do anything.
  }
   
    /**
     * Method that is overridden to log our shutdown.
     *
     * @see EndableThread#setKeepRunning(boolean)
     */
    public synchronized void setKeepRunning(boolean keepRunning)
    {
        // Log that we are stopping.
        if (!keepRunning)
        {
            // This also logs once at construction, since the constructor calls this method with
            // false.
            log.debug("Session Monitor stopping.");
        }
        
        super.setKeepRunning(keepRunning);
        
    }
  
    /**
   * Stop this thread.
   */
  public void end()
  {
    // The thread is not interrupted; run() leaves its loop at the next check after waking from
    // simpleSleep().
    this.setKeepRunning(false);
  }
  
  /**
     * Initialize resets the Vector of samples.  This method
     * should be overridden by sub-classes for special initialization 
     * instructions.
     */
    public void initialize()
    {
      // Erase the whole samples array.
      this.samples = new Vector();
    }
    
    /**
     * Get the frequency at which we will be sampling.
     */
    public int getFrequency()
    { 
      return this.frequency;
    }
    
    /**
     * Set the frequency at which we will be sampling.
     */
    public synchronized void setFrequency(int newFrequency)
    { 
      // Zero or negative values are ignored, leaving the old frequency in place.
      if (newFrequency > 0)
      {
        int oldFrequency = this.frequency;
        this.frequency = newFrequency;
        
        // Convert frequency into milliseconds.
        this.frequencyMillis = this.frequency * 1000L;
        
        // Re-initialize if necessary;
        if (this.frequency != oldFrequency)
        {
          // Samples taken at the old spacing are discarded. nextSample is not reset, so the new
          // frequency applies only after the sample already scheduled.
          this.initialize();
        }
      }
    }
    
    /**
     * Get the maximum backlog of samples that we keep around.
     */
    public int getBacklog()
    { 
      return this.backlog;
    }
    
    /**
     * Set the maximum backlog of samples that we keep around.
     */
    public synchronized void setBacklog(int newBacklog)
    { 
      // Zero or negative values are ignored.
      if (newBacklog > 0)
      {
        int oldBacklog = this.backlog;
        this.backlog = newBacklog;
        
        // Trim the samples if necessary;
        while (samples.size() > this.backlog)
        {
          // The oldest samples sit at the front, so they are dropped first.
          samples.removeElementAt(0);
        }
      }
    }

//*****************************************************************************
// THREAD ACTION METHODS
//*****************************************************************************
  
  /**
   * If allowed to run, method run() will periodically sample the number
   * of active sessions and continue until method setKeepRunning() is
   * called with a parameter of false.
   */
  public void run() 
  {
		while(isRunning())
    {
      // Sample the number of Session instances.
      long now = System.currentTimeMillis();
      // nextSample starts at 0, so the first pass samples at once. With the default 3600 seconds,
      // the next sample is due now + 3,600,000 ms, checked at each wake-up.
      if(now >= nextSample)
      {
        // Enqueue the sample.
        nextSample = now + frequencyMillis;
        
        // The count is read outside the lock, so the SessionManager call never runs while holding
        // this monitor.
        int currentSessions = this.sessionManager.getActiveSessionCount();
        // A zero count is still recorded below; only the log line is skipped.
        if (currentSessions > 0)
        {
          log.debug("Sampled " + currentSessions + " sessions.");
        }
        
        // Synchronize access for adding and trimming the vector.
        synchronized (this)
        {
          samples.addElement(new SessionMonitor.Sample(currentSessions));
          // One sample is added per pass, so removing one keeps the size at or below backlog.
          if (samples.size() > this.backlog)
          {
            samples.removeElementAt(0);
          }
        }
      }
			
			// Sleep before checking again.
			this.simpleSleep();
		}
  }
  
  /**
     * Get an Iterator of all the samples.
     */
    public synchronized Iterator getSamples()
    { 
      // The iterator walks a copy made under the lock, as getSessionSamples() does.
      return new Vector(this.samples).iterator();
    }
    
    /**
     * Get a SessionSamples Vector that is a copy of our current 
     * samples.
     */
    public synchronized SessionSamples getSessionSamples()
    { 
      // The copy is built under the lock so run() and setBacklog() cannot change the Vector
      // mid-copy.
      return new SessionSamples(this.samples);
    }
  
//*****************************************************************************
// STRING METHOD
//****************************************************************************
  
  /**
   * Override of toString().
   */
  public String toString()
  {
    StringBuffer string = new StringBuffer(THREAD_NAME);
    string.append(" [");
    string.append(samples.size());
    string.append(" sample(s)]");
    return string.toString();
  }
    
  /**
   * Sample is an inner class, so each instance holds a reference to its SessionMonitor.
   */
  public class Sample
  {
      public int  sample;
      public Date date;
      
      /**
       * Constructor for Sample.
       * @param sample the number of active sessions
       */
      public Sample(int sample)
      {
          this.sample = sample;
          // The date is the moment the sample was taken.
          this.date = new Date();
      }
  } // end of class Sample
  
} // end of class SessionMonitor
