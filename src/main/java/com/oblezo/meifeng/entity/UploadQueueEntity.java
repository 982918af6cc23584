/*
 * Tracks a batch of files to upload and the bytes sent so far, so it can report one percentage for
 * the whole batch. addPath and setUploadFiles add only files that exist and add their lengths to
 * totalSize; callers then raise currentSize and totalCurrentSize as bytes go out.
 */
package com.oblezo.meifeng.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadQueueEntity extends  Entity {

	private List<File> uploadFiles = new ArrayList<File>();
	private long currentSize;
	private long totalCurrentSize;
	private long totalSize;
	private double progress;
	
	public void addCurrentSizeBy(long length){
		this.currentSize += length;
	}
	
	public void addCompCurrentSize(long length){
		this.totalCurrentSize += length;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
	
	public long getCurrentSize() {
		return currentSize;
	}
	
	public int getProgress() {
		System.out.println("WSUploadHelper currentSize  " + currentSize);
		System.out.println("WSUploadHelper totalSize  " + totalSize);
		
		// Example: currentSize 300, totalCurrentSize 200 and totalSize 1000 give 50.0, returned as
		// 50; with totalSize 0 the result is NaN or Infinity, which the cast turns into 0 or
		// Integer.MAX_VALUE.
		double prg = ((double)(currentSize + totalCurrentSize) / (double)totalSize) * 100;
		return (int)prg;
	}
	
	public List<File> getUploadFiles() {
		return uploadFiles;
	}
	
	public long getTotalCurrentSize() {
		return totalCurrentSize;
	}
	
	public void addPath(String path){
		File f = new File(path);
		if(f.exists()){
			this.uploadFiles.add(f);
			this.totalSize += f.length();
		}
	}
	
	public void setUploadFiles(List<File> files){
		// Appends without clearing, so a second call adds its files and bytes to the first batch.
		for(File f : files){
			if(f.exists()){
				this.uploadFiles.add(f);
				this.totalSize += f.length();
			}
		}
	}
}
