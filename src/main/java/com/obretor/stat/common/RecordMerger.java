package com.obretor.stat.common;

import com.obretor.stat.upload.AppStat;
import com.obretor.stat.upload.StatRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把按时间记录的应用操作合并为每个应用一条统计：操作次数、流量、各操作所占比例，以及按次数的排名
 */
public class RecordMerger {

    public List<StatRecord> merge(List<Long> times, Map<Long, AppStat> stats) {
        List<StatRecord> result = new ArrayList<>();
        if (times == null || stats == null) {
            return result;
        }
        Map<String, StatRecord> byApp = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> actionCounts = new HashMap<>();
        for (Long time : times) {
            AppStat stat = stats.get(time);
            if (stat == null || stat.name == null) {
                continue;
            }
            StatRecord record = byApp.get(stat.name);
            if (record == null) {
                record = new StatRecord();
                record.packageName = stat.name;
                record.dataOps = 0;
                byApp.put(stat.name, record);
                actionCounts.put(stat.name, new HashMap<String, Integer>());
            }
            record.dataOps = record.dataOps + 1;
            record.flow += stat.flow;
            Map<String, Integer> counts = actionCounts.get(stat.name);
            String action = stat.action == null ? "0" : stat.action;
            Integer c = counts.get(action);
            counts.put(action, c == null ? 1 : c + 1);
        }
        result.addAll(byApp.values());
        Collections.sort(result, new Comparator<StatRecord>() {
            @Override
            public int compare(StatRecord a, StatRecord b) {
                return b.dataOps - a.dataOps;
            }
        });
        for (int i = 0; i < result.size(); i++) {
            StatRecord record = result.get(i);
            record.appCount = result.size();
            record.appRank = i + 1;
            Map<String, Float> metrics = new HashMap<>();
            for (Map.Entry<String, Integer> e : actionCounts.get(record.packageName).entrySet()) {
                metrics.put(e.getKey(), e.getValue() / (float) record.dataOps);
            }
            record.floatMetrics = metrics;
        }
        return result;
    }
}
