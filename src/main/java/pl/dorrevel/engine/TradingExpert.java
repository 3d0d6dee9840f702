/*
 * Declares an empty public class with no fields or methods.
 */
package pl.dorrevel.engine;

public class TradingExpert {
}
