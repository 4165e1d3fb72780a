// Stand-in for the Ogury Presage SDK (io.presage): the reward passed to the rewarded callback.
package io.presage.common.network.models;

public class RewardItem {
}
