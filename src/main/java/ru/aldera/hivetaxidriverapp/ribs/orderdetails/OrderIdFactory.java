package ru.aldera.hivetaxidriverapp.ribs.orderdetails;

import java.util.Objects;

/**
 * Factory that builds OrderDetailsParams from the provided order id.
 */
public final class OrderIdFactory implements f.a.b {
  private final OrderDetailsModule component;

  private final h.a.a<Long> orderIdProvider;

  public OrderIdFactory(OrderDetailsModule component, h.a.a<Long> orderIdProvider) {
    this.component = component;
    this.orderIdProvider = orderIdProvider;
  }

  @Override
  public Object get() {
    OrderDetailsModule module = component;
    // Unboxing throws NullPointerException if the provider returns null.
    long orderId = orderIdProvider.get().longValue();
    // the module's provider method is inlined; the module itself is only null-checked
    Objects.requireNonNull(module);
    return new OrderDetailsParams(orderId);
  }
}
