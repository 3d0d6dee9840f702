/*
 * Tests CSVFileFactory against files in a JUnit temporary folder: quotation files, one file per
 * stock, rule files with and without names, signal matrices and labelled signals, and byte copying
 * and deletion. Most tests save data, read it back, and compare either the raw lines or each bar's
 * full default text, so a format change shows up as a text difference. As QuotationTest shows, the
 * four quotation flags choose the name, the time of day, the volume and the index. With true,
 * false, true, false, a bar is written as name, date, prices and volume.
 */
package pl.dorrevel.engine.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;
import pl.dorrevel.engine.TradingRule;
import pl.dorrevel.engine.TradingRules;

class CSVFileFactoryTest {
  /**
   * JUnit gives each test its own empty folder here, so file names can repeat across tests.
   */
  @TempDir
  Path dir;

  static Date time(String s) {
    return new Date(Timestamp.valueOf(s).getTime());
  }

  /**
   * Stock i on day k gets open 10i+k, a high one above the open, a low one below it, a close half
   * above it, and volume 100k. For example, the first stock on day 1 gives 1.0, 2.0, 0.0, 1.5,
   * 100.0. All bars sit at midnight, so a date-only file loses nothing.
   */
  static Quotations quotations(String... names) {
    Quotations quotations = new Quotations();
    for (int i = 0; i < names.length; i++)
      for (int k = 1; k <= 3; k++)
        quotations.put(new Quotation(names[i], time("2026-03-0" + k + " 00:00:00"), 10 * i + k, 10 * i + k + 1, 10 * i + k - 1, 10 * i + k + 0.5, 100 * k));
    return quotations;
  }

  /**
   * The default toString writes every field. Comparing these lists therefore also checks the time
   * of day and the index, which the flagged files leave out.
   */
  static List text(Quotations quotations) {
    List lines = new ArrayList();
    for (Iterator iterator = quotations.values().iterator(); iterator.hasNext(); )
      lines.add(iterator.next().toString());
    return lines;
  }

  String file(String name) {
    return dir.resolve(name).toString();
  }

  // A file written with flags loads back to the same bars; parent folders are made.
  @Test
  void quotationsFileLoadsBackTheSameBars() throws IOException {
    Quotations quotations = quotations("AAA", "BBB");
    CSVFileFactory.saveQuotations(quotations, file("a/b/quotes.csv"), true, false, true, false);
    // The first line is the first stock's first bar, because bars sort by name and then time. It
    // carries no time of day and no index.
    assertEquals("AAA;2026-03-01;1.0;2.0;0.0;1.5;100.0", Files.readAllLines(dir.resolve("a/b/quotes.csv")).get(0));
    assertEquals(text(quotations), text(CSVFileFactory.loadQuotations(file("a/b/quotes.csv"), true, false, true, false)));
  }

  // Each stock's file is inside the folder and holds every bar of that stock.
  @Test
  void savesOneFilePerStockInsideTheFolder() throws IOException {
    String[] names = {"AAA", "BBB", "CCC"};
    Quotations quotations = quotations(names);
    // Each file is expected at the folder path plus the stock name plus ".csv", and the folder is
    // created as needed.
    CSVFileFactory.saveQuotationsOneByOne(quotations, file("out"), true, false, true, false);
    for (int i = 0; i < names.length; i++) {
      Quotations stock = CSVFileFactory.loadQuotations(file("out/" + names[i] + ".csv"), true, false, true, false);
      assertEquals(3, stock.size());
      // The upper bound is one day past the last bar and is exclusive, so the view holds exactly
      // that stock's three bars. Wrapping it in a new Quotations gives text the type it takes.
      assertEquals(text(new Quotations(quotations.subMap(names[i], time("2026-03-01 00:00:00"), names[i], time("2026-03-04 00:00:00")))),
                   text(stock));
    }
  }

  // With names a rule takes two lines, without names one.
  @Test
  void tradingRulesFileWithAndWithoutNames() throws IOException {
    TradingRules rules = new TradingRules();
    rules.add(new TradingRule("single", 0, 3, 0, 0, 0, 0));
    rules.add(new TradingRule("double", 1, 4, 2, 0, 0, 0));
    CSVFileFactory.saveTradingRules(rules, file("named.csv"), true);
    CSVFileFactory.saveTradingRules(rules, file("plain.csv"), false);
    // In a named file each rule takes two lines, its name and then its six parameters.
    assertEquals(List.of("single", "0.0;3.0;0.0;0.0;0.0;0.0", "double", "1.0;4.0;2.0;0.0;0.0;0.0"),
                 Files.readAllLines(dir.resolve("named.csv")));
    TradingRules named = CSVFileFactory.loadTradingRules(file("named.csv"), true);
    TradingRules plain = CSVFileFactory.loadTradingRules(file("plain.csv"), false);
    assertEquals(2, plain.size());
    for (int i = 0; i < rules.size(); i++) {
      TradingRule rule = (TradingRule) rules.get(i);
      assertEquals(rule.getRuleName(), ((TradingRule) named.get(i)).getRuleName());
      assertArrayEquals(rule.getParams(), ((TradingRule) named.get(i)).getParams());
      // A file without names loads each rule with a null name but with the same parameters.
      assertNull(((TradingRule) plain.get(i)).getRuleName());
      assertArrayEquals(rule.getParams(), ((TradingRule) plain.get(i)).getParams());
    }
  }

  // The matrix is written one line a step, one column a rule, and reads back as [rule][step];
  // a single series and a map's values write one column.
  @Test
  void tradingSignalsFilesReadBackByRule() throws IOException {
    // Indexed as [rule][step]: two rules over three steps.
    double[][] signals = {{1.0, 0.5, 0.0}, {0.0, 1.0, 0.5}};
    CSVFileFactory.saveTradingSignals(signals, file("matrix.csv"));
    // The file is transposed: line j holds step j of every rule, so the first line is rule 0's 1.0
    // and then rule 1's 0.0.
    assertEquals(List.of("1.0;0.0", "0.5;1.0", "0.0;0.5"), Files.readAllLines(dir.resolve("matrix.csv")));
    assertArrayEquals(signals, CSVFileFactory.loadTradingSignals(file("matrix.csv")));

    CSVFileFactory.saveTradingSignals(signals[1], file("one.csv"));
    // A single series is written as one column and loads back as a one-row matrix.
    assertArrayEquals(new double[][] {signals[1]}, CSVFileFactory.loadTradingSignals(file("one.csv")));

    TreeMap labelled = new TreeMap();
    labelled.put(time("2026-03-02 00:00:00"), 0.0);
    labelled.put(time("2026-03-01 00:00:00"), 1.0);
    CSVFileFactory.saveTradingSignals(labelled, file("map.csv"));
    // Values are written in key order, so the value put second (the earlier time, 1.0) comes
    // first.
    assertArrayEquals(new double[][] {{1.0, 0.0}}, CSVFileFactory.loadTradingSignals(file("map.csv")));
  }

  // A shorter line is padded with 0.5 and extra values are dropped.
  @Test
  void shortSignalLinesArePadded() throws IOException {
    // Three values per line are read, as many as the first line has. The line "0" gives rule 0 a 0
    // and the other two rules 0.5, and the last line's fourth value is dropped. Read by rule, this
    // gives 1,0,0 then 0,0.5,1 then 1,0.5,0.
    Files.write(dir.resolve("short.csv"), List.of("1;0;1", "0", "0;1;0;1"));
    assertArrayEquals(new double[][] {{1, 0, 0}, {0, 0.5, 1}, {1, 0.5, 0}},
                      CSVFileFactory.loadTradingSignals(file("short.csv")));
  }

  // time;value lines, with and without the time of day, read back by date.
  @Test
  void labelledSignalsReadBackByDate() throws IOException {
    TreeMap signals = new TreeMap();
    signals.put(time("2026-03-02 09:30:00"), 1.0);
    signals.put(time("2026-03-03 16:00:00"), 0.0);
    CSVFileFactory.saveTradingSignalsLabelled(signals, file("timed.csv"), true);
    CSVFileFactory.saveTradingSignalsLabelled(signals, file("dated.csv"), false);
    // Without the time flag only the date is written, followed by the value.
    assertEquals(List.of("2026-03-02;1.0", "2026-03-03;0.0"), Files.readAllLines(dir.resolve("dated.csv")));
    // With the time flag the map reads back equal, including each time of day.
    assertEquals(signals, CSVFileFactory.loadTradingSignalsLabelled(file("timed.csv"), true));
    TreeMap dated = new TreeMap();
    dated.put(time("2026-03-02 00:00:00"), 1.0);
    dated.put(time("2026-03-03 00:00:00"), 0.0);
    // A date-only file reads back at midnight, so the two keys change while the values stay the
    // same.
    assertEquals(dated, CSVFileFactory.loadTradingSignalsLabelled(file("dated.csv"), false));
  }

  // Bytes are copied and counted, to a file and to a stream; a file and a folder with content go.
  @Test
  void copiesStreamsAndDeletesFilesAndFolders() throws IOException {
    // The repeating pattern makes any dropped, repeated or misplaced chunk change the content and
    // fail the comparison.
    byte[] bytes = new byte[10000];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) (i % 251);
    // saveInputStream returns the number of bytes it copied, whether it writes to a path or to a
    // stream.
    assertEquals(bytes.length, CSVFileFactory.saveInputStream(new ByteArrayInputStream(bytes), file("copy.bin")));
    assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("copy.bin")));
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    assertEquals(bytes.length, CSVFileFactory.saveInputStream(new ByteArrayInputStream(bytes), output));
    assertArrayEquals(bytes, output.toByteArray());

    CSVFileFactory.deleteFile(file("copy.bin"));
    assertFalse(Files.exists(dir.resolve("copy.bin")));
    Files.createDirectories(dir.resolve("f/g"));
    Files.write(dir.resolve("f/a.txt"), bytes);
    Files.write(dir.resolve("f/g/b.txt"), bytes);
    // The folder is removed even though it holds a file and a subfolder with a file of its own.
    CSVFileFactory.deleteDirectory(file("f"));
    assertFalse(Files.exists(dir.resolve("f")));
  }
}
