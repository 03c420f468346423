/*
 * Builds placeholder rows for a grid of vital signs. setDataForGridView parses a fixed reply of
 * zero scores through FetchAllMonitorData.buildJson. reflasGridView then clears the shared static
 * scoreList and calls gainScoreList once for each cell type in turn. Each row is a map with keys
 * "score", "value1" and "value2". Because the list is static and reused, each call empties and
 * refills the same object that the previous call returned.
 */
package com.dralelin.zn.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InitDataForGridView {
	/**
	 *假数据
	 */
	private static List<Map<String, String>> scoreList = new ArrayList<Map<String,String>>();
	
	public static List<Map<String, String>> setDataForGridView(){
		
		FetchAllMonitorData fetchAllMonitorData = null;
		try{
			fetchAllMonitorData = FetchAllMonitorData
			.buildJson("{\r\n    \"jsonData\": {\r\n        \"nibpScore\": \"00\", \r\n        \"spoScore\": \"00\", \r\n        \"tempScore\": \"00\", \r\n        \"heartRateScore\": \"00\", \r\n        \"breathRateScore\": \"00\", \r\n        \"urineScore\": \"00\", \r\n        \"totalScore\": \"00\", \r\n        \"shrinkVal\": \"00\", \r\n        \"diastolicVal\": \"00\", \r\n        \"saturation\": \"00\", \r\n        \"tempOne\": \"00\", \r\n        \"heartRate\": \"00\", \r\n        \"breathRate\": \"00\", \r\n        \"urine\": \"-\"\r\n    }\r\n}");
		
			reflasGridView(fetchAllMonitorData);
			
		}catch(JSONException e){
			e.printStackTrace();
			
		}
		// If parsing fails, reflasGridView is skipped, so the returned list keeps whatever the
		// previous call left in it.
		return scoreList;
	 
	}


	/**
	 * Types 0 to 6 each add one row and type 7 falls to the default branch, so the list ends with
	 * seven rows.
	 */
	private static void reflasGridView(FetchAllMonitorData fetchAllMonitorData) {
		scoreList.clear();
		for(int i=0;i<8;i++){
				gainScoreList(fetchAllMonitorData,i);
		}
	}
	
	/**
	 * Public, so a caller can append rows for single types to the shared list; it does not clear
	 * the list first.
	 */
	public static void  gainScoreList(FetchAllMonitorData fetchAllMonitorData,int type){
		switch (type) {
		case 0:
			addMap(fetchAllMonitorData.getHeartRateScore(),fetchAllMonitorData.getHeartRate(),null);
			break;
		case 1:
			// Blood pressure fills both values, the low reading in value1 and the high one in
			// value2; the other types leave value2 null.
			addMap(fetchAllMonitorData.getNibpScore(),fetchAllMonitorData.getDiastolicVal(),fetchAllMonitorData.getShrinkVal());
			break;
		case 2:
			addMap(fetchAllMonitorData.getBreathRateScore(),fetchAllMonitorData.getBreathRate(),null);
			break;
		case 3:
			addMap(fetchAllMonitorData.getSpoScore(),fetchAllMonitorData.getSaturation(),null);
			break;
		case 4:
			addMap(fetchAllMonitorData.getTempScore(),fetchAllMonitorData.getTempOne(),null);
			break;
		case 5:
			addMap(fetchAllMonitorData.getHeartRateScore(),fetchAllMonitorData.getHeartRate(),null);
			break;	
			
		case 6:
			addMap(fetchAllMonitorData.getUrineScore(),fetchAllMonitorData.getUrine(),null);
			break;
		default:
			break;
		}
	}
	
	private static void addMap(String score,String value1,String value2){
		Map<String, String> map = new HashMap<String, String>();
		map.put("score", score);
		map.put("value1", value1);
		map.put("value2", value2);
		scoreList.add(map);
	}

}
