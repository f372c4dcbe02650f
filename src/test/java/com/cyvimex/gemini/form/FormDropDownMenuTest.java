/*
 * Checks the state and country drop-down menus through the servlet, and the popup date field
 * directly. Handlers for the commands state and country build a menu from the request context,
 * validate the submitted parameter and print the results joined by bars. The state handler prints
 * the first rendering, then either error, instruction and label, or valid followed by a second
 * rendering. Tests split the body on bars and compare each part.
 */
package com.cyvimex.gemini.form;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.Version;
import com.cyvimex.gemini.GeminiApplication;
import com.cyvimex.gemini.WebTestSupport;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The state and country menus filled from the shipped language file,
 * rendered and validating submitted values through the servlet, and the
 * popup date field.
 */
public class FormDropDownMenuTest
{

  static WebTestSupport web;

  @BeforeAll
  static void start() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    app.getDispatcher().addHandler(WebTestSupport.handler("state", ctx -> {
      // The state menu is required and uses (Select) as its first option, which renders as
      // selected when nothing was submitted.
      FormDropDownMenu menu = new FormDropDownMenuState("state", ctx, true, "(Select)");
      String shown = menu.render("f");
      FormSingleValidation v = menu.validate(ctx);
      // When validation passes the menu is rendered again, and that second rendering shows the
      // submitted value as selected.
      return shown + "|" + (v.isSet() ? v.getError() + "|" + v.getInstruction() + "|" + v.getLabel() : "valid|" + menu.render("f"));
    }));
    app.getDispatcher().addHandler(WebTestSupport.handler("country", ctx -> {
      // The country menu is built with false and accepts an absent value, as the country test
      // shows.
      FormDropDownMenu menu = new FormDropDownMenuCountry("country", ctx, false);
      FormSingleValidation v = menu.validate(ctx);
      return v.isSet() ? v.getError() : "valid";
    }));
    // One server is shared by every test of the class; it starts once here and is stopped after
    // all of them.
    web = new WebTestSupport(app, "");
  }

  @AfterAll
  static void stop() throws Exception
  {
    web.stop();
  }

  @Test
  void stateMenuRendersAndValidates() throws Exception
  {
    String[] empty = web.get("/?cmd=state").split("\\|");
    assertTrue(empty[0].startsWith("<label>state:</label>\n<select name=\"state\">\n"
      + "<option value=\"(Select)\" selected>(Select)</option>\n"
      + "<option value=\"al\">Alabama</option>\n<option value=\"ak\">Alaska</option>\n"), empty[0]);
    assertTrue(empty[0].endsWith("<option value=\"vi\">U.S. Virgin Islands</option>\n</select>\n"));
    // Splitting on "<option" yields one piece more than there are options, hence the minus one: 57
    // options including (Select).
    assertEquals(57, empty[0].split("<option").length - 1);
    assertEquals("state is required.", empty[1]);
    assertEquals("Please select a state for state.", empty[2]);
    assertEquals("state (required)", empty[3]);
    // Choosing the instruction option counts as empty.
    assertEquals("state is required.", web.get("/?cmd=state&state=(select)").split("\\|")[1]);
    // An unknown code gives the not-known error rather than the required error.
    assertEquals("state is not a known state.", web.get("/?cmd=state&state=zz").split("\\|")[1]);
    // Upper-case TX is accepted and rendered with the lower-case value tx selected, while (Select)
    // loses its selected mark.
    String[] known = web.get("/?cmd=state&state=TX").split("\\|");
    assertEquals("valid", known[1]);
    assertTrue(known[2].contains("<option value=\"tx\" selected>Texas</option>"));
    assertTrue(known[2].contains("<option value=\"(Select)\">(Select)</option>"));
  }

  @Test
  void optionalCountryMenuAcceptsEmptyAndKnownValues() throws Exception
  {
    assertEquals("valid", web.get("/?cmd=country"));
    assertEquals("valid", web.get("/?cmd=country&country=usa"));
    assertEquals("country is not a known country.", web.get("/?cmd=country&country=Narnia"));
  }

  @Test
  void dateFieldPopupRendersInputLinkAndScripts()
  {
    // GregorianCalendar counts months from zero, so month 2 is March and the field shows
    // 03/05/2024.
    FormDateFieldPopup field = new FormDateFieldPopup("dob", new GregorianCalendar(2024, 2, 5), true, 10);
    field.setClassName("date");
    assertEquals("<input type=\"text\" name=\"dob\" value=\"03/05/2024\" size=\"10\" maxlength=\"10\" class=\"date\">"
      + "&nbsp;<a class=\"date\" href=\"javascript:showCal('Calendardob')\">Select Date</a>", field.render("f"));
    // The calendar name is Calendar followed by the field name, the same name the link passes to
    // showCal.
    assertEquals("addCalendar('Calendardob', 'Select Date', 'dob', 'f');", field.renderOnLoadScript("f"));
    assertTrue(field.renderHeadScript("f", "/app/").startsWith("<script language=\"JavaScript\" src=\"/app/calendar.js\"></script>\n"));
    // A field made from a name alone renders an empty value and a size of 10.
    assertTrue(new FormDateFieldPopup("when").render("f").startsWith("<input type=\"text\" name=\"when\" value=\"\" size=\"10\""));
  }

}
