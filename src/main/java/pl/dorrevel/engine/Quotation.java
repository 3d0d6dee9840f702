package pl.dorrevel.engine;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * One price bar: open, high, low and close, plus optional volume and index, which stay 0.0 when a
 * constructor omits them. An unnamed record has a null stock name.
 */
public class Quotation
  implements Serializable {
  private String stockname;
  private Date time;
  private double open;
  private double high;
  private double low;
  private double close;
  private double volume;
  private double index;

  // Constructor of Quotations Data Set object
  public Quotation(Date time,
                   double open,
                   double high,
                   double low,
                   double close) {
    // Copies the date so later changes to the caller's Date do not reach this record. A null time
    // throws NullPointerException.
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
  }

  // Constructor of Quotations Data Set object
  public Quotation(Date time,
                   double open,
                   double high,
                   double low,
                   double close,
                   double volume) {
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
  }

  // Constructor of Quotations Data Set object
  public Quotation(Date time,
                   double open,
                   double high,
                   double low,
                   double close,
                   double volume,
                   double index) {
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
    this.index = index;
  }

  // Constructor of Named Quotations Data Set object
  public Quotation(String stockname,
                   Date time,
                   double open,
                   double high,
                   double low,
                   double close) {
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
  }

  // Constructor of Named Quotations Data Set object
  public Quotation(String stockname,
                   Date time,
                   double open,
                   double high,
                   double low,
                   double close,
                   double volume) {
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
  }

  // Constructor of Named Quotations Data Set object
  public Quotation(String stockname,
                   Date time,
                   double open,
                   double high,
                   double low,
                   double close,
                   double volume,
                   double index) {
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
    this.time = new Date(time.getTime());
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
    this.index = index;
  }

  // Describes name of Stock and Quotations Data Set record
  public String toString() {
    return toString(true, true, true, true);
  }

  // Describes name of Stock and Quotations Data Set record
  public String toString(boolean withStockName,
                         boolean withTime,
                         boolean withVolume,
                         boolean withIndex) {
    // Fields are written as name;time;open;high;low;close;volume;index, built from the middle
    // outwards. Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so the first 19 characters
    // keep the date and seconds and the first 10 keep only the date.
    Timestamp time = new Timestamp(this.time.getTime());
    String s = open + ";" + high + ";" + low + ";" + close;
    if (withTime) {
      s = time.toString().substring(0, 19) + ";" + s;
    }
    else {
      s = time.toString().substring(0, 10) + ";" + s;
    }
    if (withStockName) {
      if (stockname == null) {
        // A null name still writes the leading separator, so the line starts with ";".
        s = ";" + s;
      }
      else {
        s = stockname + ";" + s;
      }
    }
    if (withVolume) {
      s = s + ";" + volume;
    }
    if (withIndex) {
      s = s + ";" + index;
    }
    return s;
  }

  // Converts the string representation of Named Quotations Data Set record to the object of the record
  public static Quotation valueOf(String s) {
    return valueOf(s, true, true, true, true);
  }

  // Converts the string representation of Named Quotations Data Set record to the object of the record
  public static Quotation valueOf(String s, boolean withStockName,
                                  boolean withTime, boolean withVolume,
                                  boolean withIndex) {
    String stockname = null;
    Date time = null;
    double volume = 0.0D;
    double index = 0.0D;
    // The flags must match those used when the line was written, because fields are read purely by
    // position. StringTokenizer merges adjacent separators, so an empty field is skipped rather
    // than read as empty; a line that starts with ";" holds a null name, as toString writes it.
    // Too few fields throw NoSuchElementException, a bad number throws NumberFormatException and
    // a bad time throws IllegalArgumentException.
    StringTokenizer st = new StringTokenizer(s, ";");
    if (withStockName && !s.startsWith(";")) {
      stockname = new String(st.nextToken());
    }
    if (withTime) {
      time = Timestamp.valueOf(st.nextToken());
    }
    else {
      // A date-only field is read as midnight of that day.
      time = Timestamp.valueOf(st.nextToken() + " 00:00:00");
    }
    double open = Double.parseDouble(st.nextToken());
    double high = Double.parseDouble(st.nextToken());
    double low = Double.parseDouble(st.nextToken());
    double close = Double.parseDouble(st.nextToken());
    if (withVolume) {
      volume = Double.parseDouble(st.nextToken());
    }
    if (withIndex) {
      index = Double.parseDouble(st.nextToken());
    }
    // Fields that were not read leave the name null and volume and index at 0.0.
    return new Quotation(stockname, time, open, high, low, close, volume, index);
  }

  /* Getter Functions */
  public String getStockName() {
    return stockname;
  }

  public Date getTime() {
    // Returns the stored Date itself, so changes made through it alter this record.
    return time;
  }

  public double getOpen() {
    return open;
  }

  public double getHigh() {
    return high;
  }

  public double getLow() {
    return low;
  }

  public double getClose() {
    return close;
  }

  public double getVolume() {
    return volume;
  }

  public double getIndex() {
    return index;
  }

  /* Setter Functions */
  public void setStockName(String stockname) {
    // Changing the name or time of a record already held in Quotations does not move it, because
    // its key was built from copies at put time.
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
  }

  public void setTime(Date time) {
    this.time = new Date(time.getTime());
  }

  public void setOpen(double open) {
    this.open = open;
  }

  public void setHigh(double high) {
    this.high = high;
  }

  public void setLow(double low) {
    this.low = low;
  }

  public void setClose(double close) {
    this.close = close;
  }

  public void setVolume(double volume) {
    this.volume = volume;
  }

  public void setIndex(double index) {
    this.index = index;
  }
}
