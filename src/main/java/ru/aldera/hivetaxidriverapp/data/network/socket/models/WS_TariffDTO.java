/*
 * Gson-mapped tariff from the socket that implements ITariff: a base array of pricing items plus
 * geometry conditions, each of which can carry its own items for one geolocation id. Price lookups
 * run through findTariffParam, which picks the item array of the condition matching the
 * geolocation (or the base items) and then findDTO, which takes the first item with the requested
 * typeId. The public getters wrap that lookup with a fixed typeId and a fallback for a missing
 * item (0, -1 or null). getMainGeolocationId computes the highest-priority condition id once and
 * caches it, while findCondition and getCalcType resolve a condition by its props.id.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TariffType;
import com.aldera.lib.tariff.mobile.ITariff;
import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.aldera.lib.tariff.mobile.ITariffOption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class WS_TariffDTO implements ITariff {

    @SerializedName("id")
    public long id;

    @SerializedName("calcTypeId")
    public int calcTypeId;
    @SerializedName("calcTypeName")
    public String calcTypeName;
    @SerializedName("transferTypeId")
    public Integer transferTypeId;

    @SerializedName("isContr")
    public boolean isContr = false;
    @SerializedName("geolocationId")
    public long geolocationId;
    @SerializedName("typeId")
    public int typeId;

    /**
     * Base items, used for any geolocation that has no condition with its own non-null item array.
     */
    @SerializedName("items")
    public WS_TariffItemDTO items[];
    @SerializedName("options")
    public WS_TariffOptionDTO options[];
    @SerializedName("conditions")
    public WS_GeometryConditions conditions[];

    // Кэш результата getMainGeolocationId()
    private transient Long mainGeolocationId;

    // LOGIC

    public final static int CALC_TYPE_DIST = 1;
    public final static int CALC_TYPE_TIME = 2;
    public final static int CALC_TRANSFER = 2;
    public final static int CALC_TYPE_DIFF = 3;
    public final static int CALC_TYPE_SUMM = 4;

    public final static int ITEM_COST_THERESHOLD = 23;
    /**
     * Same values as the literal typeIds 4 and 5 that getCostDist and getCostTime pass to
     * findTariffParam.
     */
    public final static int TYPE_COST_DIST = 4;
    public final static int TYPE_COST_TIME = 5;

    /**
     * Linear scan that returns the first condition whose props.id equals zoneID; null when there
     * are no conditions or none match.
     */
    public WS_GeometryConditions findCondition(long zoneID) {
        // The loop works on this local reference, so reassigning the field during the scan does
        // not switch arrays midway.
        WS_GeometryConditions[] conditions = this.conditions;
        if (conditions != null) {
            for (WS_GeometryConditions con : conditions) {
                if (con.props.id == zoneID) {
                    return con;
                }
            }
        }
        return null;
    }

    @Override
    public int getCalcTypeId() {
        return calcTypeId;
    }

    /**
     * Возвращает id геолокации условия с наибольшим приоритетом.
     */
    @Override
    public long getMainGeolocationId() {
        // Checked once outside the lock and again inside it, so only the first caller runs the
        // scan and later calls return the stored value.
        if(mainGeolocationId == null) {
            synchronized(this) {
                if(mainGeolocationId == null) {
                    // Starting at Integer.MIN_VALUE lets any priority, even a negative one,
                    // replace it. Because the comparison is strict, the first of equal priorities
                    // wins: priorities 1 (id 10), 5 (id 20), 5 (id 30) give 20.
                    int mp = Integer.MIN_VALUE;
                    long mid = 0;

                    if(this.conditions != null)
                    for(WS_GeometryConditions con : this.conditions) {
                        WS_GeometryProperties pr = con.props;
                        if(pr.priority > mp) {
                            mp = pr.priority;
                            mid = pr.id;
                        }
                    }
                    // With no conditions the stored result is 0, and that 0 is cached like any
                    // other id.
                    mainGeolocationId = mid;
                }
            }
        }
        return mainGeolocationId;
    }

    @Override
    public TariffType getTypeId() {
        return TariffType.valueOf(typeId);
    }

    @Override
    public int getTransferType() {
        // A tariff sent without a transfer type has none (0).
        return transferTypeId == null ? 0 : transferTypeId;
    }

    /**
     * Список условий данного тарифа.
     */
    @Override
    public List<ITariffCondition> getConditions() {
        // Builds a new list on each call holding the same condition objects, so adding to or
        // removing from it leaves the array untouched; a null array gives an empty list.
        List<ITariffCondition> list = new ArrayList<>();
        if (conditions != null) Collections.addAll(list, conditions);
        return list;
    }

    @Override
    public List<com.aldera.lib.tariff.mobile.ITariffItem> getItems() {
        List<ITariffItem> list = new ArrayList<>();
        if (items != null) Collections.addAll(list, items);
        return list;
    }

    @Override
    public List<com.aldera.lib.tariff.mobile.ITariffOption> getOptions() {
        List<ITariffOption> list = new ArrayList<>();
        if (options != null) Collections.addAll(list, options);
        return list;
    }

    /**
     * Returns the items of the first condition whose id matches, which can itself be null; null
     * also when nothing matches.
     */
    private WS_TariffItemDTO[] findConditionItems(long geolocationId) {
        WS_GeometryConditions[] cond = this.conditions;
        if(cond != null) {
            for(WS_GeometryConditions c : cond) {
                if(c.props.id == geolocationId) {
                    return c.items;
                }
            }
        }
        return null;
    }

    private WS_TariffItemDTO findDTO(int typeId, WS_TariffItemDTO[] items) {
        if(items != null) {
            for (WS_TariffItemDTO itm : items) {
                if (itm.typeId == typeId) {
                    return itm;
                }
            }
        }
        return null;
    }

    private WS_TariffItemDTO findTariffParam(int typeId, long geolocationId) {
        // Example: condition 7 has items [type 4 = 30] and the base items are [type 4 = 20, type 6
        // = 5]. getCostDist(7) gives 30 and getCostDist(9) gives 20. getCostIdle(7) finds no item,
        // because once condition 7's array is chosen the base items are not searched for a missing
        // type.
        WS_TariffItemDTO[] locItems = (conditions != null) ? findConditionItems(geolocationId) : null;
        if(locItems == null) {
            // По умолчанию используем основной тариф
            locItems = this.items;
        }
        return findDTO(typeId, locItems);
    }

    public WS_TariffItemDTO getCostDist(long geolocationId) {
        return findTariffParam(4, geolocationId);
    }

    public WS_TariffItemDTO getCostTime(long geolocationId) {
        return findTariffParam(5, geolocationId);
    }

    /**
     * A missing item reads as 0.
     */
    private float getSimpleParam(int typeId, long geolocationId) {
        WS_TariffItemDTO dto = findTariffParam(typeId, geolocationId);
        return (dto != null) ? dto.getFixed() : 0f;
    }

    private BigDecimal getSimpleParamBD(int typeId, long geolocationId) {
        WS_TariffItemDTO dto = findTariffParam(typeId, geolocationId);
        // The float is widened to double and converted exactly, so 0.5f gives 0.5 but 0.1f gives
        // its full binary expansion; a missing item gives null instead of a number.
        return (dto != null) ? new BigDecimal(dto.getFixed()) : null;
    }

    private float getSimpleParam(int typeId, long geolocationId, float defValue) {
        WS_TariffItemDTO dto = findTariffParam(typeId, geolocationId);
        return (dto != null) ? dto.getFixed() : defValue;
    }

    public float getMinimalka(long geolocationId) {
        return getSimpleParam(1, geolocationId);
    }

    public int getMinimalkaType(long geolocationId) {
        return 0;
    }

    public float getIncludedDist(long geolocationId) {
        // -1 rather than 0 marks an absent item, so callers can tell it apart from an included
        // distance of zero.
        return getSimpleParam(2, geolocationId, -1);
    }

    public BigDecimal getIncludedDistBD(long geolocationId) {
        return getSimpleParamBD(2, geolocationId);
    }

    public float getIncludedTime(long geolocationId) {
        return getSimpleParam(3, geolocationId, -1);
    }

    public BigDecimal getIncludedTimeBD(long geolocationId) {
        return getSimpleParamBD(3, geolocationId);
    }

    public float getCostIdle(long geolocationId) {
        return getSimpleParam(6, geolocationId);
    }

    public float getRoundDist() {
        // Uses -1 as the geolocation, so base items are used unless some condition has props.id
        // -1.
        return getSimpleParam(7, -1);
    }

    public float getRoundTime() {
        return getSimpleParam(8, -1);
    }

    public float getRoundCost() {
        return getSimpleParam(9, -1);
    }

    public float getCostCall(long geolocationId) {
        return getSimpleParam(12, geolocationId);
    }

    public int getSpeedLimit() {
        // The cast truncates toward zero: a stored 59.9 gives 59.
        return (int) getSimpleParam(11, -1);
    }

    /**
     * Тип расчёта условия для указанной геолокации, а если его нет — тип расчёта тарифа.
     */
    public int getCalcType(long id){
        WS_GeometryConditions c = findCondition(id);
        if(c!=null){
            return c.calcTypeId;
        }else{
            return this.calcTypeId;
        }
    }

}
