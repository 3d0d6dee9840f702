/*
 * Reads and writes quotations, trading rules and trading signals as semicolon-separated text
 * files, and offers small file helpers. Quotation lines pass through Quotation.toString and
 * valueOf with the same four flags, so a file must be read with the flags it was written with.
 * Rule files hold an optional name line followed by a line of six parameters for each rule. Every
 * save method creates missing parent directories and overwrites the target file. Signals are saved
 * as one value per line, as one column per series, or with a date label taken from a map keyed by
 * Date.
 */
package pl.dorrevel.engine.io;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;
import pl.dorrevel.engine.TradingRule;
import pl.dorrevel.engine.TradingRules;

public class CSVFileFactory {
  private static int BUFFER_SIZE = 8192;
  /**
   * This single static buffer is reused by every call of saveInputStream.
   */
  private static byte [] buffer = new byte[BUFFER_SIZE];

  // delete file
  public static void deleteFile(String filename) {
    File file = new File(filename);
    // The boolean result is ignored, so a failed delete goes unnoticed.
    file.delete();
  }

  // delete directory together with its content
  public static void deleteDirectory(String directory) {
    deleteDirectory(new File(directory));
  }
  private static void deleteDirectory(File directory) {
    // The directory must exist and be readable; otherwise listFiles returns null and the loop
    // throws NullPointerException.
    File[] files = directory.listFiles();
    for(int i=0; i<files.length; i++) {
      if(files[i].isDirectory()) {
        // Subdirectories are emptied first, because File.delete cannot remove a directory that
        // still has content when the call at the end runs.
        deleteDirectory(files[i]);
      }
      else {
        files[i].delete();
      }
    }
    directory.delete();
  }

  public static int saveInputStream(InputStream input, String filename) throws IOException {
    BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(filename));
    try {
      // The output file is closed even when copying fails; the input stream is left open for the
      // caller to close.
      return saveInputStream(input, output);
    }
    finally {
      output.close();
    }
  }

  public static int saveInputStream(InputStream input, OutputStream output) throws IOException {
    int filesize = 0;
    // Copying stops only at end of stream (-1), so a zero-byte read just loops again. The return
    // value is the total number of bytes written.
    for( int size = 0; size != -1; ) {
      size = input.read(buffer, 0, BUFFER_SIZE);
      if( size > 0 ) {
        output.write(buffer, 0, size);
        filesize += size;
      }
    }
    return filesize;
  }

  public static Quotations loadQuotations(String filename, boolean withStockName, boolean withTime, boolean withVolume, boolean withIndex) throws IOException {
    Quotations quotations = new Quotations();
    BufferedReader input = new BufferedReader(new FileReader(filename));
    try {
      while( input.ready() ) {
        String s = input.readLine();
        Quotation quotation = Quotation.valueOf(s, withStockName, withTime, withVolume, withIndex);
        // Entries are keyed by name and time, so a repeated name and time replaces the earlier
        // line, and the map sorts entries regardless of their order in the file.
        quotations.put(quotation);
      }
    }
    finally {
      input.close();
    }
    return quotations;
  }

  public static void saveQuotations(Quotations quotations, String filename, boolean withStockName, boolean withTime, boolean withVolume, boolean withIndex) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    // Keys are walked in map order, so the file lists quotations by name and then by time.
    Iterator iterator = quotations.keySet().iterator();
    while( iterator.hasNext() ) {
      Quotation quotation = (Quotation) (quotations.get(iterator.next()));
      output.write(quotation.toString(withStockName, withTime, withVolume, withIndex));
      output.newLine();
    }
    output.close();
  }

  public static void saveQuotationsOneByOne(Quotations quotations, String directory, boolean withStockName, boolean withTime, boolean withVolume, boolean withIndex) throws IOException {
    // This writes each stock's run of entries to its own name.csv file. Key order keeps each name
    // contiguous. For keys A/t1, A/t2, B/t1, the change to B writes subMap(A/t1, B/t1) with A/t1
    // and A/t2 to A.csv, and the tail from B/t1 goes to B.csv.
    new File(directory).mkdirs();
    String name;
    Quotation first;
    Iterator iterator = quotations.keySet().iterator();
    // An empty map leaves only the created directory and writes no file.
    if( iterator.hasNext() ) first = (Quotation) (quotations.get(iterator.next()));
    else return;
    name = first.getStockName();
    while( iterator.hasNext() ) {
      Quotation quotation = (Quotation) (quotations.get(iterator.next()));
      if( !name.equals(quotation.getStockName()) ) {
        // subMap excludes its upper bound, so the first entry of the next stock is not written
        // into this file.
        saveQuotations(new Quotations(quotations.subMap(first.getStockName(), first.getTime(), quotation.getStockName(), quotation.getTime())), directory+File.separator+name+".csv", withStockName, withTime, withVolume, withIndex);
        first = quotation;
        name = first.getStockName();
      }
    }
    // The last run has no following stock to end it, so it is written as the tail from its first
    // entry.
    saveQuotations(new Quotations(quotations.tailMap(first.getStockName(), first.getTime())), directory+File.separator+name+".csv", withStockName, withTime, withVolume, withIndex);
  }

  public static TradingRules loadTradingRules(String filename, boolean withRuleName) throws IOException {
    TradingRules rules = new TradingRules();
    BufferedReader input = new BufferedReader(new FileReader(filename));
    try {
      // Each pass reads one rule: a name line when withRuleName is set, then its parameter line.
      // Without names the rule's name stays null.
      while( input.ready() ) {
        String rulename;
        if( withRuleName ) {
          rulename = input.readLine();
        }
        else {
          rulename = null;
        }
        String params = input.readLine();
        TradingRule rule = TradingRule.valueOf(params);
        rule.setRuleName(rulename);
        rules.add(rule);
      }
    }
    finally {
      input.close();
    }
    return rules;
  }

  public static void saveTradingRules(TradingRules rules, String filename, boolean withRuleName) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    Iterator iterator = rules.iterator();
    while( iterator.hasNext() ) {
      TradingRule rule = (TradingRule) (iterator.next());
      // The name line comes before the parameter line, the order loadTradingRules expects.
      if( withRuleName ) {
        output.write(rule.getRuleName());
        output.newLine();
      }
      output.write(rule.toString());
      output.newLine();
    }
    output.close();
  }
  
  /**
   * Reads one row per time step and one column per series, the layout
   * saveTradingSignals(double[][]) writes, into an array indexed [series][step]. The first line
   * fixes the number of series; tokens beyond that count in later lines are ignored. Lines
   * "0.1;0.9" and "0.2" give {{0.1, 0.2}, {0.9, 0.5}}.
   */
  public static double[][] loadTradingSignals(String filename) throws IOException {
    int i, j;
    ArrayList signals = new ArrayList();
    BufferedReader input = new BufferedReader(new FileReader(filename));
    try {
      if( input.ready() ) {
        String s = input.readLine();
        StringTokenizer st = new StringTokenizer(s, ";");
        while( st.hasMoreTokens() ) {
          ArrayList rule = new ArrayList();
          rule.add(new Double(st.nextToken()));
          signals.add(rule);
        }
      }
      while( input.ready() ) {
        String s = input.readLine();
        StringTokenizer st = new StringTokenizer(s, ";");
        for( i=0; i<signals.size() && st.hasMoreTokens(); i++ ) {
          ArrayList rule = (ArrayList) (signals.get(i));
          rule.add(new Double(st.nextToken()));
        }
        // missing values in a shorter line are filled with the neutral signal
        for( ; i<signals.size(); i++ ) {
          ArrayList rule = (ArrayList) (signals.get(i));
          rule.add(new Double(0.5));
        }
      }
    }
    finally {
      input.close();
    }
    double[][] results;
    // Every line appends one value to each series, so all lists are as long as the first and its
    // size fits every row.
    results = new double[signals.size()][((ArrayList) (signals.get(0))).size()];
    for( i=0; i<results.length; i++ ) {
      for( j=0; j<results[i].length; j++ ) {
        results[i][j] = ((Double) ((ArrayList) (signals.get(i))).get(j)).doubleValue();
      }
    }
    return results;
  }
  
  public static SortedMap loadTradingSignalsLabelled(String filename, boolean withTime) throws IOException {
    TreeMap signals = new TreeMap();
    BufferedReader input = new BufferedReader(new FileReader(filename));
    try {
      while( input.ready() ) {
        String s = input.readLine();
        StringTokenizer st = new StringTokenizer(s, ";");
        if( withTime ) {
          // Each line is read as a date and a value; a repeated date keeps the last value, and
          // tokens after the second are ignored.
          signals.put(new Date(Timestamp.valueOf(st.nextToken()).getTime()), new Double(st.nextToken()));
        }
        else {
          signals.put(new Date(Timestamp.valueOf(st.nextToken() + " 00:00:00").getTime()), new Double(st.nextToken()));
        }
      }
    }
    finally {
      input.close();
    }
    return signals;
  }

  public static void saveTradingSignals(double[] signals, String filename) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    for( int i = 0; i < signals.length; i++ ) {
      output.write(Double.toString(signals[i]));
      output.newLine();
    }
    output.close();
  }

  public static void saveTradingSignals(double[][] signals, String filename) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    // This writes row i as signals[0][i];signals[1][i];..., transposing series into columns. The
    // number of rows comes from the first series, so every other series must be at least that
    // long.
    for( int i = 0; i < signals[0].length; i++ ) {
      String s = Double.toString(signals[0][i]);
      for( int j = 1; j < signals.length; j++ ) {
        s = s + ";" + signals[j][i];
      }
      output.write(s);
      output.newLine();
    }
    output.close();
  }

  public static void saveTradingSignals(SortedMap signals, String filename) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    // Values go out in key order and the keys themselves are not written.
    Iterator iterator = signals.keySet().iterator();
    while( iterator.hasNext() ) {
      output.write(signals.get(iterator.next()).toString());
      output.newLine();
    }
    output.close();
  }
  
  public static void saveTradingSignalsLabelled(SortedMap signals, String filename, boolean withTime) throws IOException {
    (new File(filename)).getCanonicalFile().getParentFile().mkdirs();
    BufferedWriter output = new BufferedWriter(new FileWriter(filename));
    Iterator iterator = signals.keySet().iterator();
    while( iterator.hasNext() ) {
      Date time = (Date) (iterator.next());
      String s = signals.get(time).toString();
      if( withTime ) {
        // The first 19 characters of Timestamp.toString are the yyyy-mm-dd hh:mm:ss part, without
        // fractional seconds; the first 10 keep only the date, which loadTradingSignalsLabelled
        // reads back as midnight.
        s = new Timestamp(time.getTime()).toString().substring(0, 19) + ";" + s;
      }
      else {
        s = new Timestamp(time.getTime()).toString().substring(0, 10) + ";" + s;
      }
      output.write(s);
      output.newLine();
    }
    output.close();
  }
}
