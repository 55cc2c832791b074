/*
 * Wraps a byte array given at construction; getDatas returns that same array reference.
 */
package cn.belvatix.android.thermometer.microclass;

public class BelvatixClipEvent{
    private byte[] datas;
    public BelvatixClipEvent(byte[] datas){
        this.datas = datas;
    }
    public byte[] getDatas(){
        return datas;
    }
}
