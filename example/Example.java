import java.util.Iterator;
import java.util.SortedMap;

import pl.dorrevel.engine.Quotations;
import pl.dorrevel.engine.TradingRule;
import pl.dorrevel.engine.TradingRules;
import pl.dorrevel.engine.io.CSVFileFactory;
import pl.dorrevel.engine.ta.PLIndicators;
import pl.dorrevel.engine.te.TradingExpertiseFactory;

/**
 * Reads bars and named rules, saves each rule's signals to OUT and prints them labelled by date.
 * Run after the build: java -cp target/classes example/Example.java QUOTES RULES OUT
 */
public class Example {
  public static void main(String[] args) throws Exception {
    Quotations quotations = CSVFileFactory.loadQuotations(args[0], true, false, true, false);
    TradingRules rules = CSVFileFactory.loadTradingRules(args[1], true);
    PLIndicators indicators = new PLIndicators();
    indicators.setQuotations(quotations);
    double[][] signals = TradingExpertiseFactory.getTradingSignals(indicators, rules);
    CSVFileFactory.saveTradingSignals(signals, args[2]);
    for (int i = 0; i < signals.length; i++) {
      System.out.println(((TradingRule) rules.get(i)).getRuleName());
      SortedMap labelled = TradingExpertiseFactory.labelTradingSignals(signals[i], quotations);
      for (Iterator iterator = labelled.keySet().iterator(); iterator.hasNext(); ) {
        Object time = iterator.next();
        System.out.printf("  %tF;%s%n", time, labelled.get(time));
      }
    }
  }
}
