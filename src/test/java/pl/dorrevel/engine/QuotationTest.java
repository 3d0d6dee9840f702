package pl.dorrevel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuotationTest {
  static Date time(String s) {
    return new Date(Timestamp.valueOf(s).getTime());
  }

  static List fields(Quotation q) {
    return Arrays.asList(q.getStockName(), q.getTime(), q.getOpen(), q.getHigh(), q.getLow(),
                         q.getClose(), q.getVolume(), q.getIndex());
  }

  // A bar written with a set of flags reads back equal under the same flags, an unnamed one too.
  @Test
  void readsBackWhatItWritesUnderTheSameFlags() {
    Quotation[] bars = {
      new Quotation("AAA", time("2026-03-02 09:30:15"), 10.5, 11.0, 10.0, 10.75, 1200.0, 3.5),
      new Quotation("BBB", time("2026-03-03 16:00:00"), 20.0, 21.5, 19.25, 21.0, 800.0, 4.0),
      new Quotation(time("2026-03-04 09:30:00"), 1.0, 2.0, 0.5, 1.5)};
    for (int i = 0; i < bars.length; i++)
      assertEquals(fields(bars[i]), fields(Quotation.valueOf(bars[i].toString())));
  }

  // Each flag writes or leaves out its field; a date-only field reads as midnight and fields left
  // out read as null or 0.0.
  @Test
  void flagsChooseTheFields() {
    Quotation bar = new Quotation("AAA", time("2026-03-02 09:30:15"), 10.5, 11.0, 10.0, 10.75, 1200.0, 3.5);
    assertEquals("AAA;2026-03-02 09:30:15;10.5;11.0;10.0;10.75;1200.0;3.5", bar.toString());
    assertEquals("2026-03-02;10.5;11.0;10.0;10.75;1200.0", bar.toString(false, false, true, false));
    assertEquals("AAA;2026-03-02;10.5;11.0;10.0;10.75;3.5", bar.toString(true, false, false, true));
    assertEquals(Arrays.asList(null, time("2026-03-02 00:00:00"), 10.5, 11.0, 10.0, 10.75, 1200.0, 0.0),
                 fields(Quotation.valueOf("2026-03-02;10.5;11.0;10.0;10.75;1200.0", false, false, true, false)));
    assertEquals(Arrays.asList("AAA", time("2026-03-02 00:00:00"), 10.5, 11.0, 10.0, 10.75, 0.0, 3.5),
                 fields(Quotation.valueOf("AAA;2026-03-02;10.5;11.0;10.0;10.75;3.5", true, false, false, true)));
  }
}
