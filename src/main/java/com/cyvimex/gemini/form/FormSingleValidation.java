package com.cyvimex.gemini.form;

import com.cyvimex.gemini.GeminiResources;

/**
 * The outcome of validating one form element: unset while the element is
 * valid; once an error is set, its error, instruction and label messages,
 * resolved from the language text.
 */
public class FormSingleValidation
{

  protected GeminiResources resources;
  protected boolean         set = false;
  protected String          error;
  protected String          instruction;
  protected String          label;

  /**
   * Constructor.
   *
   * @param resources the language text the messages are read from
   */
  public FormSingleValidation(GeminiResources resources)
  {
    this.resources = resources;
  }

  /**
   * Sets the error: each message is read from the language text by its key,
   * with its substitutions put into its $S1... placeholders.
   */
  public void setError(String errorKey, String[] errorSubstitutions,
      String instructionKey, String[] instructionSubstitutions,
      String labelKey, String[] labelSubstitutions)
  {
    this.error = this.resources.get(errorKey, errorSubstitutions);
    this.instruction = this.resources.get(instructionKey, instructionSubstitutions);
    this.label = this.resources.get(labelKey, labelSubstitutions);
    this.set = true;
  }

  /**
   * Returns true once an error is set.
   */
  public boolean isSet()
  {
    return this.set;
  }

  public String getError()
  {
    return this.error;
  }

  public String getInstruction()
  {
    return this.instruction;
  }

  public String getLabel()
  {
    return this.label;
  }

}   // End FormSingleValidation.
