package com.cyvimex.gemini;

import com.cyvimex.EnhancedProperties;

import java.util.Vector;

/**
 * Keeps the list of every Configurable of an application and configures
 * each of them, in the order they were added, with the application's
 * properties.
 */
public class Configurator
{

  protected Vector configurables = new Vector();

  /**
   * Adds a component to be configured.
   */
  public void addConfigurable(Configurable configurable)
  {
    configurables.addElement(configurable);
  }

  /**
   * Configures every registered component with the given properties.
   */
  public void configure(EnhancedProperties props)
  {
    for (int i = 0; i < configurables.size(); i++)
    {
      ((Configurable)configurables.elementAt(i)).configure(props);
    }
  }

}   // End Configurator.
