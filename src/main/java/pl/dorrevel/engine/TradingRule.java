/*
 * Holds a trading rule as six double parameters and an optional name. toString writes the
 * parameters as one semicolon-separated line and valueOf reads such a line back. The name is not
 * part of that line, which is why CSVFileFactory stores it on a line of its own.
 */
package pl.dorrevel.engine;

import java.io.Serializable;
import java.util.StringTokenizer;

public class TradingRule
  implements Serializable {
  /**
   * The array always has length six; the no-argument constructor leaves every value at zero and
   * the name null.
   */
  private double[] params = new double[6];
  private String rulename;

  // Creates Trading Rule.
  public TradingRule() {
  }

  // Creates Trading Rule.
  public TradingRule(double[] params) {
    setParams(params);
  }

  // Creates Named Trading Rule.
  public TradingRule(String rulename,
                     double[] params) {
    setParams(params);
    setRuleName(rulename);
  }

  // Creates Trading Rule.
  public TradingRule(double param1,
                            double param2,
                            double param3,
                            double param4,
                            double param5,
                            double param6) {
    setParams(param1, param2, param3, param4,
              param5, param6);
  }

  // Creates Named Trading Rule.
  public TradingRule(String rulename,
                            double param1,
                            double param2,
                            double param3,
                            double param4,
                            double param5,
                            double param6) {
    setParams(param1, param2, param3, param4,
              param5, param6);
    setRuleName(rulename);
  }

  public String toString() {
    String s = Double.toString(params[0]);
    // For {1, 0, 0, 0, 0, 2} this builds "1.0;0.0;0.0;0.0;0.0;2.0".
    for (int i = 1; i < params.length; i++) {
      s = s + ";" + params[i];
    }
    return s;
  }

  public static TradingRule valueOf(String s) {
    // Only the first six tokens are read and extra ones are ignored. Fewer than six throw
    // NoSuchElementException, and empty fields are merged away by the tokenizer.
    StringTokenizer st = new StringTokenizer(s, ";");
    double param1 = Double.parseDouble(st.nextToken());
    double param2 = Double.parseDouble(st.nextToken());
    double param3 = Double.parseDouble(st.nextToken());
    double param4 = Double.parseDouble(st.nextToken());
    double param5 = Double.parseDouble(st.nextToken());
    double param6 = Double.parseDouble(st.nextToken());
    return new TradingRule(param1, param2, param3, param4, param5, param6);
  }

  /* Getter Functions */
  public double[] getParams() {
    // This returns the internal array, so writing to it changes the rule.
    return params;
  }

  public double getParam(int param) {
    // Valid indexes are 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
    return params[param];
  }

  public String getRuleName() {
    return rulename;
  }

  /* Setter Functions */
  public void setParams(double [] params) {
    // This copies min(6, params.length) values: a three-element array sets slots 0 to 2 and leaves
    // 3 to 5 unchanged, and values past the sixth are dropped.
    for (int i = 0; (i < this.params.length) && (i < params.length); i++)
      this.params[i] = params[i];
  }

  public void setParams(double param1,
                         double param2,
                         double param3,
                         double param4,
                         double param5,
                         double param6) {
    this.params[0]=param1;
    this.params[1]=param2;
    this.params[2]=param3;
    this.params[3]=param4;
    this.params[4]=param5;
    this.params[5]=param6;
  }
  
  public void setParam(int param, double value) {
    this.params[param] = value;
  }
  
  public void setRuleName(String rulename) {
    this.rulename = rulename;
    if (this.rulename != null) this.rulename = new String(this.rulename);
  }
}
