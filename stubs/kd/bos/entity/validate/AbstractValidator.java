// Stand-in of the platform's validator base: holds what the host hands a validator and keeps its messages.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private String operationName;
    private Map<String, Object> validation = new HashMap<String, Object>();
    private final OperateOption option = new OperateOption();
    private final List<String> messages = new ArrayList<String>();

    public abstract void validate();

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public Object getValidationValueByKey(String key) {
        return validation.get(key);
    }

    public void setValidation(Map<String, Object> validation) {
        this.validation = validation;
    }

    public OperateOption getOption() {
        return option;
    }

    public void addMessage(ExtendedDataEntity dataEntity, String title, String message, ErrorLevel level) {
        messages.add(dataEntity.getDataEntity().getPkValue() + " " + level + " [" + title + "] " + message);
    }

    /** One line a message: pk, level, [title], message. */
    public List<String> getMessages() {
        return messages;
    }
}
