package pl.dorrevel.engine.te;

import java.util.Date;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;
import pl.dorrevel.engine.TradingRule;
import pl.dorrevel.engine.TradingRules;
import pl.dorrevel.engine.ta.Indicators;

/*
 * This class is responsible for the creation of Trading Expertise,
 * a set of trading rules supplying trading signals
 * derived from a set of technical analysis indicators
 * applied to the given time series of prices and volume:
*/
public class TradingExpertiseFactory {

    public static double[] getTradingSignals(Indicators indicators, TradingRule rule) {
        // params[0] selects the indicator and the rest are passed on. For example, {1, 20, 5}
        // gives indicator 1 with params {20, 5}. An empty params array throws
        // NegativeArraySizeException.
        double ruleParams[] = rule.getParams(); // Convert the trading rule for this time series
        double indicatorParams[] = new double[ruleParams.length-1]; // into an indicator for this data set
        for (int i=0; i<indicatorParams.length; i++)
            indicatorParams[i] = ruleParams[i+1];
        return indicators.getIndicatorSignals((int)ruleParams[0], indicatorParams);
    }

    public static double[][] getTradingSignals(Indicators indicators, TradingRules rules) {
        double signals[][] = new double[rules.size()][];
        for (int i=0; i<signals.length; i++)
            signals[i] = getTradingSignals(indicators, (TradingRule)rules.get(i));
        return signals;
    }

    public static SortedMap labelTradingSignals(double signals[], Quotations quotations) {
        TreeMap signalsLabelled = new TreeMap();
        int i = 0;
        for (Iterator iterator = quotations.keySet().iterator(); iterator.hasNext(); ) {
            Quotation quotation = (Quotation)quotations.get(iterator.next());
            // Signals pair with quotations by position in key-iteration order, which is the same
            // order as the indicator time index. signals must be at least as long as quotations.
            // Equal times share one entry, and the last one wins.
            signalsLabelled.put(new Date(quotation.getTime().getTime()), new Double(signals[i++]));
        }
        return signalsLabelled;
    }

    public static double[] unlabelTradingSignals(SortedMap signals) {
        double signalsUnlabelled[] = new double[signals.size()];
        int i = 0;
        // Values come out in ascending date order.
        for (Iterator iterator = signals.keySet().iterator(); iterator.hasNext(); )
            signalsUnlabelled[i++] = ((Double)(signals.get(iterator.next()))).doubleValue();
        return signalsUnlabelled;
    }
}
