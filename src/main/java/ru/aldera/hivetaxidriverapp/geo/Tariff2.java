/*
 * Distance-based tariff: one fixed rate, or steps that each give a rate from a kilometre threshold
 * onward. rateAt reads the rate at one distance and integrate averages it over a span.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffItemDTO;

public final class Tariff2 {

    @SerializedName("a1")
    public Float fixedRate;
    @SerializedName("a2")
    TariffStep[] steps;

    public Tariff2() {
    }

    /**
     * Takes the step with the largest threshold not above km, with a later step winning a tie. For
     * example, steps (0,30),(5,20) give 30 at 3 km and 20 at 7 km. The result is 0 if no threshold
     * lies in [0, km], and fixedRate is used only when steps is null.
     */
    private float rateAt(float km) {
        final float rate;
        if (steps != null) {
            float dist = 0, rate_ = 0;
            for (TariffStep s : steps) {
                if (s.threshold >= dist && s.threshold <= km) {
                    dist = s.threshold;
                    rate_ = s.value;
                }
            }
            rate = rate_;
        } else
            rate = fixedRate != null ? fixedRate : 0;
        return rate;
    }

    /**
     * Average rate over the range [km0, km1], weighted by the length of each step.
     */
    float integrate(float km0, float km1) {
        float r0 = rateAt(km0), r1 = rateAt(km1);
        // With no steps, both ends read fixedRate and return here, so the loop below runs only
        // when steps is set. km0 == km1 also returns here, which avoids dividing by zero.
        if (r0 == r1) return r0;

        ArrayList<TariffStep> arr = new ArrayList<>();
        for (TariffStep s : steps)
            if (s.threshold > km0 && s.threshold < km1)
                arr.add(s);

        arr.add(0, new TariffStep(km0, r0));
        arr.add(new TariffStep(km1, r1));

        float sum = 0;
        // Each segment uses its left point's value. For 3 to 7 km with the steps above: 2*30 +
        // 2*20 = 100, and 100 / 4 = 25.
        for (int i = 0; i < arr.size() - 1; i++)
            sum += (arr.get(i + 1).threshold - arr.get(i).threshold) * arr.get(i).value;

        return sum / (km1 - km0);
    }

    Tariff2(Float fixedRate) {
        this.fixedRate = fixedRate;
    }

    public Tariff2(WS_TariffItemDTO dto) {
        // A null dto leaves both fields null, so every rate is 0.
        if (dto == null) return;

        fixedRate = dto.fixed;
        if (dto.intervals != null && dto.intervals.length > 0) {
            steps = new TariffStep[dto.intervals.length];
            for (int i = 0; i < dto.intervals.length; i++)
                steps[i] = new TariffStep(dto.intervals[i].threshold, dto.intervals[i].value);

            Arrays.sort(steps, ValueComparator.INSTANCE);
        }
    }

    public final static class TariffStep {
        @SerializedName("a1")
        final float threshold;
        @SerializedName("a2")
        public final float value;

        TariffStep(float threshold, float value) {
            this.threshold = threshold;
            this.value = value;
        }
    }
}
