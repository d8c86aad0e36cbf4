/*
 * Keeps one process-wide store of playback positions keyed by video path, plus a container and the
 * view it may later detach. getInstance creates the single instance lazily. Nothing is removed
 * until attachView has supplied both references, and reset clears them.
 */
package com.pribevan.xsb_vr;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class PlayerCache {
	ViewGroup container;
	RelativeLayout toolbarLayout;
	private Map<String,Long> positions = new HashMap<>();
	public void savePosition(String path,long position){
		positions.put(path,position);
	}
	public void removePosition(String path){
		positions.remove(path);
	}
	/**
	 * Returns the stored position, or -1 when the path has no entry.
	 */
	public long getPosition(String path){
		if(positions.containsKey(path) && positions.get(path)!=null)return positions.get(path);
		return -1;
	}
	private PlayerCache() {
	}
	private static PlayerCache instance;
	public static PlayerCache getInstance(){
		if(instance==null)instance = new PlayerCache();
		return instance;
	}
	public void detachView(){
		if(container!=null && toolbarLayout!=null)container.removeView(toolbarLayout);
	}
	public void attachView(ViewGroup container,RelativeLayout toolbarLayout){
		this.container=container;
		this.toolbarLayout=toolbarLayout;
	}
	public void reset(){
		container=null;
		toolbarLayout=null;
	}
}
