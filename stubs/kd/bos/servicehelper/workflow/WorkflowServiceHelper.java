// Stand-in of the platform's workflow service: knows the bills in a process, each with its state.
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;

public class WorkflowServiceHelper {
    /** pk of each bill in a process: "wfCanWithdraw", "wfCanWithdrawByAbandonProc", or why it can't be withdrawn. */
    public static final Map<String, String> BILLS_IN_PROCESS = new HashMap<String, String>();

    public static ExtendedDataEntity[] getInProcessDataEntity(ExtendedDataEntity[] dataEntities) {
        List<ExtendedDataEntity> inProcess = new ArrayList<ExtendedDataEntity>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (BILLS_IN_PROCESS.containsKey(dataEntity.getDataEntity().getPkValue().toString())) {
                inProcess.add(dataEntity);
            }
        }
        return inProcess.toArray(new ExtendedDataEntity[0]);
    }

    public static Map<String, List<String>> canWithdraw(DynamicObject[] bills) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (DynamicObject bill : bills) {
            String pk = bill.getPkValue().toString();
            String state = BILLS_IN_PROCESS.get(pk);
            String key = "notInProcess";
            String value = pk;
            if ("wfCanWithdraw".equals(state) || "wfCanWithdrawByAbandonProc".equals(state)) {
                key = state;
            } else if (state != null) {
                key = "notWithdrawCause";
                value = pk + "_" + state;
            }
            result.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }
        return result;
    }
}
