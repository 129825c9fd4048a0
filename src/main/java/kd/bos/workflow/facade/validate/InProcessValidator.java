/*
 * Blocks an operation for each data entity in the batch that is already running in a workflow,
 * adding one error message for each such entity. The check is skipped when there are no entities
 * or when the operation options carry a "WF" variable. Otherwise WorkflowServiceHelper picks out
 * the in-process entities from the batch.
 */
package kd.bos.workflow.facade.validate;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;

public class InProcessValidator extends AbstractValidator {

    private static Log log = LogFactory.getLog(InProcessValidator.class);

    public void validate() {
        log.info("执行“单据在流程中校验器”校验----");
        if (dataEntities == null || dataEntities.length == 0) {
            log.info("InProcessValidator return cause of dataEntities is null");
            return;
        }
        
        // Any non-null "WF" value skips the check, even an empty string, so an operation started
        // from the workflow side is not blocked by its own process.
        Map<String, String> variables = getOption().getVariables();
        if (variables != null && variables.get("WF") != null) {
        	log.info("InProcessValidator return cause of variables contains 'WF'");
            return;
        }

        ExtendedDataEntity[] inProcessDataEntity = WorkflowServiceHelper.getInProcessDataEntity(dataEntities);
        
        // A null result means nothing is reported, and the operation may go on.
        if (inProcessDataEntity == null) {
        	log.info("inProcessDataEntity is null,from here exist");
            return;
        }
        // The message title comes from the validation's "description" value as a localized map,
        // and the tip fills the current operation name into the localized text.
        for (ExtendedDataEntity dataEntity : inProcessDataEntity) {
            LocaleString content = LocaleString
                    .fromMap((Map) getValidationValueByKey("description"));
            String tip = String.format(ResManager.loadKDString("单据已在流程中流转，不能%s。", "InProcessValidator_0",
                    "bos-wf-facade", new Object[0]), getOperationName());
            addMessage(dataEntity, content.getLocaleValue(), tip, ErrorLevel.Error);
        }
    }
}
