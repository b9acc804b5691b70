/*
 * Trigger settings with two fixed arrays of four vertices each, alongside enable, mode, direction
 * and timing ints.
 */
package com.sz;

public class NetLprcTriggerPara {

	public int byEnable;						//启用
	public int nTrigMode;						//触发模式
	public int eCrossDir;					    //当前为入口or出口，1为入口，2为出口
	public int uTriggerTimeGap;					//触发时间间隔
	public int uNumVertex;						//形圈顶点有效点总数
	public Net_LPRC_VERTEX[] struRoiVertex = new Net_LPRC_VERTEX[4];
	public Net_LPRC_VERTEX[] struVloopVertex = new Net_LPRC_VERTEX[4];

	/**
	 * Fills all four slots of both arrays, so callers can set vertex fields without null checks.
	 */
	public NetLprcTriggerPara(){
		for(int i=0;i<4;i++){
			struRoiVertex[i] = new Net_LPRC_VERTEX();
			struVloopVertex[i] = new Net_LPRC_VERTEX();
		}
	}
}
