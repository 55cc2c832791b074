/*
 * Decides whether a user gets a staged upgrade of a given type. With no strategy list, every type
 * except server upgrades; otherwise the first strategy whose type matches decides, and no match
 * means no upgrade. Within a strategy, a blacklist hit rules the user out first, and then the
 * policy decides by set membership, id range, modulo sample, or all.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.GrayUpgradeStrategy;
import cn.belvatix.android.thermometer.model.GrayUpgradeStrategy.Type;

import java.util.List;

public class GrayUpgradeStrategyDao {
    public static boolean needUpgrade(int userId, Type type, List<GrayUpgradeStrategy> strategies) {
        if (strategies == null) {
            // 没有灰度升级配置时,除服务器类型外都升级
            return type != Type.server;
        } else {
            // 取第一个类型匹配的策略进行判断
            for (GrayUpgradeStrategy strategy : strategies) {
                if (strategy.getType() == type) {
                    return needUpgrade(userId, strategy);
                }
            }
        }
        return false;
    }

    public static boolean needUpgrade(int userId, GrayUpgradeStrategy strategy) {
        // 第1步:优先判断黑名单
        List<Integer> blacklist = strategy.getBlacklist();
        if (blacklist != null && blacklist.contains(userId)) {
            // 在黑名单,一定不升级
            return false;
        }

        // 第2步:根据规则判断
        try {
            switch (strategy.getPolicy()) {
                case set:
                    List<Integer> userSet = strategy.getSet();
                    return userSet.contains(userId);
                case range:
                    // 閉區間
                    List<List<Integer>> userRanges = strategy.getRange();
                    if (userRanges == null) return false;
                    for (List<Integer> range : userRanges) {
                        if (range.size() != 2) continue;
                        // A range is [start, length], not [start, end]: [100, 50] admits ids 100
                        // through 150, both included.
                        if (userId >= range.get(0) && userId <= (range.get(0) + range.get(1))) return true;
                    }
                    return false;
                case sample:
                    List<Integer> sample = strategy.getSample();
                    if (sample == null) return false;
                    if (sample.size() != 2) return false;
                    // Sample [10, 3] admits ids whose remainder mod 10 is 3, such as 13 or 23; a
                    // divisor of 0 throws and ends in false.
                    return (userId % sample.get(0)) == sample.get(1);
                case all:
                    return true;
            }
        } catch (Exception e) {
            // A null set, a null policy or a zero divisor throws here, and the exception is
            // printed and the result falls through to false.
            e.printStackTrace();
        }

        return false;
    }
}
