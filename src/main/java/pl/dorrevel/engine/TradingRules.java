/*
 * Untyped ArrayList; CSVFileFactory fills it with TradingRule objects.
 */
package pl.dorrevel.engine;

import java.util.ArrayList;

public class TradingRules
  extends ArrayList {
  // Creates Trading Rules.
  public TradingRules() {
    super();
  }
}
