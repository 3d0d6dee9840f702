package pl.dorrevel.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class TradingRuleTest {
  // Six parameters round-trip through text; the name is not written.
  @Test
  void sixParametersRoundTrip() {
    TradingRules rules = new TradingRules();
    rules.add(new TradingRule("single", 0, 3, 0, 0, 0, 0));
    TradingRule rule = new TradingRule();
    rule.setParams(new double[] {1, 20, 5, 0, 0.25, -1});
    rule.setRuleName("two");
    rules.add(rule);
    assertEquals("1.0;20.0;5.0;0.0;0.25;-1.0", rule.toString());
    for (int i = 0; i < rules.size(); i++) {
      TradingRule given = (TradingRule) rules.get(i);
      assertArrayEquals(given.getParams(), TradingRule.valueOf(given.toString()).getParams());
    }
  }

  // Fewer than six parameters throw; a shorter array keeps the parameters it does not reach.
  @Test
  void shortParameterListsThrowOrKeepTheRest() {
    assertThrows(NoSuchElementException.class, () -> TradingRule.valueOf("1;2;3;4;5"));
    TradingRule rule = new TradingRule(1, 2, 3, 4, 5, 6);
    rule.setParams(new double[] {7, 8});
    assertArrayEquals(new double[] {7, 8, 3, 4, 5, 6}, rule.getParams());
  }
}
