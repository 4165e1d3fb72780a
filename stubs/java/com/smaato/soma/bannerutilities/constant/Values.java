// Stand-in for the Smaato SDK: the ads code only names this class (X.class).
package com.smaato.soma.bannerutilities.constant;

public class Values {
}
