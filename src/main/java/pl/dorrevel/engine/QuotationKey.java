/*
 * Serves as the key of a Quotations map, ordering entries by stock name and then by time. Both
 * constructors copy the name and the Date, so later changes to the caller's Date do not move the
 * key. compareTo, equals and hashCode agree with one another: a key with a null name sorts before
 * every named key, and two keys are equal only when both names are null or equal and both times
 * are equal.
 */
package pl.dorrevel.engine;

import java.io.Serializable;
import java.util.Date;

class QuotationKey
  implements Comparable, Serializable {
  private static final long serialVersionUID = 3710613122980646863L;
  private String stockname;
  private Date time;

// Creates Stock and Quotations Data Set record.
  public QuotationKey(String stockname, Date time) {
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
    // A null time throws NullPointerException here, so every key has a time.
    this.time = new Date(time.getTime());
  }

  // Creates Stock and Quotations Data Set record.
  public QuotationKey(Quotation quotation) {
    stockname = quotation.getStockName();
    if (stockname != null) {
      stockname = new String(stockname);
    }
    time = new Date(quotation.getTime().getTime());
  }

/* Interface Comparable implementation */
  public int compareTo(Object o) {
    // Any argument that is not a QuotationKey throws ClassCastException.
    QuotationKey key = (QuotationKey)o;
    String stockname = key.getStockName();
    Date time = key.getTime();
    int result = 0;
    // With null names only the times decide; a key (null, t) is less than ("ABC", t0) whatever the
    // two times are.
    if ( (this.stockname == null) && (stockname == null)) {
      result = this.time.compareTo(time);
    }
    else if ( (this.stockname == null) && (stockname != null)) {
      result = -1;
    }
    else if ( (this.stockname != null) && (stockname == null)) {
      result = 1;
    }
    else {
      // String.compareTo compares UTF-16 code units, so "ABC" sorts before "abc"; equal names fall
      // back to time order.
      result = this.stockname.compareTo(stockname);
      if (result == 0) {
        result = this.time.compareTo(time);
      }
    }
    return result;
  }

  public boolean equals(Object o) {
    if (o instanceof QuotationKey) {
      QuotationKey key = (QuotationKey)o;
      String stockname = key.getStockName();
      Date time = key.getTime();
      if ( (this.stockname != null) && (stockname != null)) {
        if (this.stockname.equals(stockname) && this.time.equals(time)) {
          return true;
        }
        else {
          return false;
        }
      }
      else if ( (this.stockname == null) && (stockname == null)) {
        return this.time.equals(time);
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  /* Hash Code implementation */
  public int hashCode() {
    if (stockname == null) {
      return time.hashCode();
    }
    else {
      // Equal keys have equal names and times, so they also get equal sums.
      return stockname.hashCode() + time.hashCode();
    }
  }

  // Getting Stock and Quotations Data Set record properties.
  public String getStockName() {
    return stockname;
  }

  // Getting Stock and Quotations Data Set record properties.
  public Date getTime() {
    // This returns the stored Date itself, so callers must not change it while the key sits in a
    // sorted map.
    return time;
  }

  // Setting Stock and Quotations Data Set record properties.
  public void setStockName(String stockname) {
    this.stockname = stockname;
    if (this.stockname != null) {
      this.stockname = new String(this.stockname);
    }
  }

  // Setting Stock and Quotations Data Set record properties.
  public void setTime(Date time) {
    this.time = new Date(time.getTime());
  }
}
