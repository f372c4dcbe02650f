package com.cyvimex.gemini.distributed;

import com.cyvimex.Asynchronous;
import com.cyvimex.ComponentLog;
import com.cyvimex.gemini.Configurator;

/**
 * Provides the distributed components with access to some fairly basic 
 * application methods.
 */
    
public interface DistributedApplication
{

  /**
   * Get the Distributor for this application.  The Distributor maintains its
   * components: DatagramDispatcher and PeerApplication(s).
   */
  public Distributor getDistributor();

  /**
   * Get ComponentLog for the specified component code.
   */
  public ComponentLog getLog(String componentCode);
  
  /**
   * The Configurator instance (keeps a list of all Configurables
   * in your system).
   */
  public Configurator getConfigurator();
  
  /**
   * Adds an Asynchronous component.
   */
  public void addAsynchronous(Asynchronous asynchronous);

}   // End DistributedApplication
