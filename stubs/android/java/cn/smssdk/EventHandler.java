// Stand-in for the MobTech SMS SDK (cn.smssdk.EventHandler): receives the results of SMSSDK calls.
package cn.smssdk;

public class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or RESULT_ERROR
     * @param data   on error a Throwable whose message is JSON with "status", "detail", "description"
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
