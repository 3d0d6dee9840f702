package pl.dorrevel.engine;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Sorted map from QuotationKey to Quotation, ordered by stock name, then time. Putting a quotation
 * with the same name and time replaces the earlier one and returns it.
 */
public class Quotations
  extends TreeMap {
  // Creates Quotations Data Sets.
  public Quotations() {
    super();
  }

  // Creates Quotations Data Sets.
  public Quotations(Comparator c) {
    super(c);
  }

  // Creates Quotations Data Sets.
  public Quotations(Map m) {
    super(m);
  }

  // Creates Quotations Data Sets.
  public Quotations(SortedMap m) {
    super(m);
  }

  // Getting Quotations Data Sets records.
  public boolean containsKey(String stockname, Date time) {
    return containsKey(new QuotationKey(stockname, time));
  }

  // Getting Quotations Data Sets records.
  public Object get(String stockname, Date time) {
    return get(new QuotationKey(stockname, time));
  }

  // Modifying Quotations Data Sets records.
  public Object put(Quotation quotation) {
    return put(new QuotationKey(quotation), quotation);
  }

  // Modifying Quotations Data Sets records.
  public Object remove(String stockname, Date time) {
    return remove(new QuotationKey(stockname, time));
  }

  // Getting views of Quotations Data Sets record ranges.
  public SortedMap headMap(String toStockName, Date toTime) {
    // As in TreeMap, the lower bound of subMap and tailMap is inclusive and the upper bound of
    // headMap and subMap is exclusive.
    return headMap(new QuotationKey(toStockName, toTime));
  }

  // Getting views of Quotations Data Sets record ranges.
  public SortedMap subMap(String fromStockName, Date fromTime,
                          String toStockName, Date toTime) {
    return subMap(new QuotationKey(fromStockName, fromTime),
                  new QuotationKey(toStockName, toTime));
  }

  // Getting views of Quotations Data Sets record ranges.
  public SortedMap tailMap(String fromStockName, Date fromTime) {
    return tailMap(new QuotationKey(fromStockName, fromTime));
  }
}
