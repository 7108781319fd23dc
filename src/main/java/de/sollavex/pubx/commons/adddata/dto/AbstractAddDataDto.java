package de.sollavex.pubx.commons.adddata.dto;

import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Generated;

public abstract class AbstractAddDataDto<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>>
        implements AddDataReceiver<TAddDataAttribute>, AddDataSupporter<TAddDataAttribute> {

    @Generated
    public enum Fields {
        addData
    }


    private transient Map<TAddDataAttribute, Serializable> addData = Collections.emptyMap();
    @Override
    public Set<AddData<TAddDataAttribute>> getAddData() {
        return AddDataUtil.getAddDataAsSet(addData, null, null);
    }

    @Override
    public void setAddData(final Set<? extends AddData<TAddDataAttribute>> addData) {
        setAddData(addData, null);
    }

    public void setAddData(final Iterable<? extends AddData<TAddDataAttribute>> newAddData, final String errorMessageObject) {
        this.addData = AddDataUtil.createAddDataMap(newAddData, errorMessageObject);
    }

    @Override
    public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute) {
        return AddDataUtil.getAddDataValue(addData, attribute);
    }

    @Override
    public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute, final String index) {
        return AddDataUtil.getAddDataValue(addData, attribute, index);
    }

    @Override
    public List<String> getAddDataValues(final TAddDataAttribute attribute) {
        return AddDataUtil.getAddDataValues(addData, attribute);
    }

    @Override
    public void setAddDataValue(final TAddDataAttribute attribute, final Serializable value) {
        addData = AddDataUtil.setAddDataValue(addData, attribute, value, getAddDataObjectIdentification());
    }

    @Override
    public void setAddDataValue(final TAddDataAttribute attribute, final String index, final Serializable value) {
        addData = AddDataUtil.setAddDataValue(addData, attribute, index, value, getAddDataObjectIdentification());
    }

    protected abstract String getAddDataObjectIdentification();

}
