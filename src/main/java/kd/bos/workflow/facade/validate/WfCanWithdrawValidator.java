/*
 * Checks whether each selected data entity's workflow can be withdrawn, and records in operation
 * variables the keys that later steps act on. WorkflowServiceHelper.canWithdraw returns key lists
 * grouped under named entries. Keys under "notInProcess", "wfCanWithdrawByAbandonProc" and
 * "wfCanWithdraw" pass, and the last two groups are also joined with commas into the "abandonPks"
 * and "inProcess" variables. Job ids go into "joIdsInBizDB". Every other entity gets an Error
 * message, using its own cause from "notWithdrawCause" when one is given.
 */
package kd.bos.workflow.facade.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;

public class WfCanWithdrawValidator extends AbstractValidator {
	private static Log log = LogFactory.getLog(WfCanWithdrawValidator.class);
	public static final String WORKFLOWDISTRICT = "workflow";
	
    public void validate() {
    	
    	Map<String, String> variablesMap = getOption().getVariables();
    	String isFromWf = variablesMap.get("WF");
    	
    	// Only a non-empty "WF" value skips the check, so in that case no variable is set and no
    	// message is added.
    	if (isFromWf != null && !isFromWf.isEmpty()) {
    		return;
    	}
    	      	
    	log.info("执行“工作流撤回”校验");
		
    	if (this.dataEntities == null || this.dataEntities.length == 0) {
    		return;
    	}
    	
    	// The service receives only the underlying DynamicObject of each extended entity, in the
    	// same order as the batch.
    	DynamicObject[] objs = new DynamicObject[this.dataEntities.length];
         for (int i = 0; i < this.dataEntities.length; i++) {
        	 objs[i] = this.dataEntities[i].getDataEntity();
         }
        
         Map<String, List<String>> notInProcessAndWfCanUnSubmit = WorkflowServiceHelper
                 .canWithdraw(objs);
         // With a null or empty result no entity is reported, even though none is marked as
         // passing.
         if (notInProcessAndWfCanUnSubmit == null || notInProcessAndWfCanUnSubmit.isEmpty()) {
        	 return;
         }
        
        
        List<String> pkValues = new ArrayList<String>();
        if (notInProcessAndWfCanUnSubmit.get("notInProcess") != null) {
        	List<String> notInProcessPks = notInProcessAndWfCanUnSubmit.get("notInProcess");
            pkValues.addAll(notInProcessPks);
        }

        StringBuilder sb = new StringBuilder();
        
        if(notInProcessAndWfCanUnSubmit.get("wfCanWithdrawByAbandonProc") != null) {
        	//中止作废的业务主键
        	List<String> inProcessPks = notInProcessAndWfCanUnSubmit.get("wfCanWithdrawByAbandonProc");
        	
        	// Keys are joined with a trailing comma that substring then drops, so the keys [a, b]
        	// give "a,b" in "abandonPks".
        	StringBuilder abandonSb = new StringBuilder();
        	if(inProcessPks != null && !inProcessPks.isEmpty()) {
        		for (String inProcess : inProcessPks) {
                    abandonSb.append(inProcess).append(',');
                }
        		
        		pkValues.addAll(inProcessPks);
                
                getOption().setVariableValue("abandonPks", abandonSb.substring(0, abandonSb.length() - 1));
        	}
        	
        	// The abandon keys are copied into sb with their trailing comma still in place, so
        	// "inProcess" lists them ahead of the withdraw keys. For example, abandon [a] and
        	// withdraw [b] make sb "a,b,", which becomes "a,b".
        	sb.append(abandonSb);
        }
               
        
        if(notInProcessAndWfCanUnSubmit.get("wfCanWithdraw") != null){
        	List<String> inProcessPks = notInProcessAndWfCanUnSubmit.get("wfCanWithdraw");
        	
        	if(inProcessPks != null && !inProcessPks.isEmpty()) {
        		for (String inProcess : inProcessPks) {
                    sb.append(inProcess).append(',');
                }
        		
        		pkValues.addAll(inProcessPks);
        	}
        }
        
        // "inProcess" is set only when sb holds more than two characters, and the last character,
        // the trailing comma, is cut off.
        if(sb.length() > 2) {
        	getOption().setVariableValue("inProcess", sb.substring(0, sb.length() - 1));
        }
        
        List<String> bizJobIds = notInProcessAndWfCanUnSubmit.get("withdrawDeleteBizJobIds");
        if(bizJobIds != null && !bizJobIds.isEmpty()) {
        	StringBuilder sbs = new StringBuilder();
        	for (String jobId : bizJobIds) {
                sbs.append(jobId).append(',');
            }
        	getOption().setVariableValue("joIdsInBizDB", sbs.substring(0, sbs.length() - 1));
        }
        
        
        // Each cause is split on "_", and only entries that give exactly two parts are kept. For
        // example, "1001_locked" maps key 1001 to "locked", while a text that holds a second
        // underscore is dropped.
        List<String> causes = notInProcessAndWfCanUnSubmit.get("notWithdrawCause");
        Map<String, String> notWithdrawCause = new HashMap<String, String>();
        if (causes != null) {
            for (String cause : causes) {
                String[] arr = cause.split("_");
                if (arr.length == 2) {
                    notWithdrawCause.put(arr[0], arr[1]);
                }
            }
        }

        String tip = String.format(
                ResManager.loadKDString("单据在流转中或重试时不能撤销；流程已挂起或已结束不能%s。",
                        "WfCanWithdrawValidator_0", "bos-wf-facade", new Object[0]),
                getOperationName());
        // An entity passes when its key string appears in pkValues. Otherwise it gets its mapped
        // cause, or the generic tip when that cause is missing or blank, always with an empty
        // title.
        for (int i = 0; i < this.dataEntities.length; i++) {
            String pkValue = this.dataEntities[i].getDataEntity().getPkValue().toString();
            if (!pkValues.contains(pkValue)) {
                String cause = notWithdrawCause.get(pkValue);
                if ((cause == null) || (cause.trim().length() == 0)) {
                    addMessage(this.dataEntities[i], "", tip, ErrorLevel.Error);
                } else {
                    addMessage(this.dataEntities[i], "", cause, ErrorLevel.Error);
                }
            }
        }
    }
}
