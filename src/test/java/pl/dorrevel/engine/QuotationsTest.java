/*
 * Checks that Quotations keeps bars keyed by stock name and then time, puts unnamed bars first,
 * replaces a bar whose name and time are already present, and offers keyed lookups and
 * TreeMap-style head, sub and tail views. The helpers build bars with a single price at midnight
 * and read back the closes in the map's own order, so each assertion checks both which bars a view
 * holds and the order it yields them in.
 */
package pl.dorrevel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QuotationsTest {
  static Date day(String s) {
    return QuotationTest.time(s + " 00:00:00");
  }

  static Quotation bar(String name, String day, double close) {
    // Open, high, low and close all take the same value, so the close alone tells the bars apart
    // in the assertions.
    return new Quotation(name, day(day), close, close, close, close);
  }

  static List closes(Map quotations) {
    List closes = new ArrayList();
    for (Iterator iterator = quotations.values().iterator(); iterator.hasNext(); )
      closes.add(((Quotation) iterator.next()).getClose());
    return closes;
  }

  // Bars sort by name, then time, unnamed first; the same name and time replaces; range views
  // follow TreeMap bounds.
  @Test
  void keepsBarsByNameThenTime() {
    Quotations q = new Quotations();
    q.put(bar("BBB", "2026-03-01", 1));
    q.put(bar("AAA", "2026-03-02", 2));
    q.put(bar(null, "2026-03-05", 3));
    q.put(bar("AAA", "2026-03-01", 4));
    q.put(bar(null, "2026-03-04", 5));
    // Both unnamed bars come first, in time order (5, then 3), followed by the two AAA bars in
    // time order (4, then 2), and BBB's single bar (1) comes last.
    assertEquals(List.of(5.0, 3.0, 4.0, 2.0, 1.0), closes(q));

    // put returns the bar it replaced (close 2), and the size stays at 5 because the key was
    // already there.
    assertEquals(2.0, ((Quotation) q.put(bar("AAA", "2026-03-02", 6))).getClose());
    assertEquals(6.0, ((Quotation) q.get("AAA", day("2026-03-02"))).getClose());
    assertEquals(5, q.size());

    // headMap leaves out its bound, so the AAA bar at that key (close 6) is not included.
    assertEquals(List.of(5.0, 3.0, 4.0), closes(q.headMap("AAA", day("2026-03-02"))));
    // The lower bound is a null name, which shows that unnamed bars also work as bounds. The view
    // starts at that bar (3) and stops before the exclusive upper key.
    assertEquals(List.of(3.0, 4.0), closes(q.subMap(null, day("2026-03-05"), "AAA", day("2026-03-02"))));
    // tailMap includes its bound, so it starts at the replaced AAA bar (6).
    assertEquals(List.of(6.0, 1.0), closes(q.tailMap("AAA", day("2026-03-02"))));

    assertTrue(q.containsKey("BBB", day("2026-03-01")));
    assertEquals(1.0, ((Quotation) q.remove("BBB", day("2026-03-01"))).getClose());
    assertFalse(q.containsKey("BBB", day("2026-03-01")));
  }
}
