/*
 * Checks InProcessValidator and WfCanWithdrawValidator against the workflow stub. bill() registers
 * a bill's state in the static map that the stub reads, and @Before clears that map before each
 * test. run() then gives a validator the bills, operation 提交 and the description, marks the call
 * as coming from workflow when asked, validates, and returns the messages in the stub's 'pk level
 * [title] message' form.
 */
package kd.bos.workflow.facade.validate;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;

public class ValidatorsTest {

    @Before
    public void clearWorkflow() {
        // The map is static, so without this the states from one test would carry over into the
        // next.
        WorkflowServiceHelper.BILLS_IN_PROCESS.clear();
    }

    /**
     * A null state leaves the bill unregistered, which means it is in no process; any other state,
     * even an empty one, registers it.
     */
    private static ExtendedDataEntity bill(String pk, String state) {
        if (state != null) {
            WorkflowServiceHelper.BILLS_IN_PROCESS.put(pk, state);
        }
        return new ExtendedDataEntity(new DynamicObject(pk));
    }

    private static String run(AbstractValidator validator, boolean fromWf, ExtendedDataEntity... bills) {
        validator.setDataEntities(bills);
        validator.setOperationName("提交");
        validator.setValidation(Collections.<String, Object>singletonMap("description",
                Collections.singletonMap("zh_CN", "单据在流程中校验")));
        if (fromWf) {
            validator.getOption().setVariableValue("WF", "true");
        }
        validator.validate();
        return validator.getMessages().toString();
    }

    @Test
    public void inProcessBillGetsError() {
        assertEquals("[1 Error [单据在流程中校验] 单据已在流程中流转，不能提交。]",
                run(new InProcessValidator(), false, bill("1", "wfCanWithdraw"), bill("2", null)));
    }

    @Test
    public void onlyBillsThatCannotBeWithdrawnGetErrors() {
        WfCanWithdrawValidator validator = new WfCanWithdrawValidator();
        // Bill 11 is in no process and bills 12 and 13 can be withdrawn, so only 14 and 15, which
        // carry a cause, get errors.
        assertEquals("[14 Error [] 流程已挂起, 15 Error [] 单据在流转中或重试时不能撤销；流程已挂起或已结束不能提交。]",
                run(validator, false, bill("11", null), bill("12", "wfCanWithdraw"),
                        bill("13", "wfCanWithdrawByAbandonProc"), bill("14", "流程已挂起"), bill("15", "")));
        assertEquals("{abandonPks=13, inProcess=13,12}", validator.getOption().getVariables().toString());
    }

    @Test
    public void nothingIsCheckedWhenWorkflowStartedTheOperation() {
        // With WF set to true, even bills that would otherwise fail give no messages.
        assertEquals("[]", run(new InProcessValidator(), true, bill("1", "wfCanWithdraw")));
        assertEquals("[]", run(new WfCanWithdrawValidator(), true, bill("1", "流程已挂起")));
    }
}
