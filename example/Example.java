// Plays the host's part: Example <validator> <operation name> <bill>..., a bill being pk, or pk=state for one in a process.
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;

public class Example {
    public static void main(String[] args) throws Exception {
        // The class is looked up by its simple name in the validators' package and needs a
        // no-argument constructor; if the lookup or construction fails, main ends with that
        // exception.
        AbstractValidator validator = (AbstractValidator) Class
                .forName("kd.bos.workflow.facade.validate." + args[0]).getDeclaredConstructor().newInstance();
        ExtendedDataEntity[] bills = new ExtendedDataEntity[args.length - 2];
        for (int i = 0; i < bills.length; i++) {
            // The limit of 2 keeps any later '=' inside the state: '7=a=b' gives pk 7 and state
            // 'a=b', while '7' alone is a bill in no process.
            String[] bill = args[i + 2].split("=", 2);
            if (bill.length == 2) {
                // Registered before validate() runs, so the workflow service sees this bill as in
                // a process with this state.
                WorkflowServiceHelper.BILLS_IN_PROCESS.put(bill[0], bill[1]);
            }
            bills[i] = new ExtendedDataEntity(new DynamicObject(bill[0]));
        }
        validator.setDataEntities(bills);
        validator.setOperationName(args[1]);
        validator.setValidation(Collections.<String, Object>singletonMap("description",
                Collections.singletonMap("zh_CN", args[0])));
        validator.validate();
        validator.getMessages().forEach(System.out::println);
        validator.getOption().getVariables().forEach((name, value) -> System.out.println(name + "=" + value));
    }
}
