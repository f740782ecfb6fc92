package ru.aldera.hivetaxidriverapp.ribs.orderdetails;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory that builds the OrderDetailsInteractor from the provided order id.
 */
public final class OrderIdFactory implements Factory<OrderDetailsInteractor> {
  private final OrderDetailsModule component;

  private final Provider<Long> orderIdProvider;

  public OrderIdFactory(OrderDetailsModule component, Provider<Long> orderIdProvider) {
    this.component = component;
    this.orderIdProvider = orderIdProvider;
  }

  @Override
  public OrderDetailsInteractor get() {
    OrderDetailsModule module = component;
    // Unboxing throws NullPointerException if the provider returns null.
    long orderId = orderIdProvider.get().longValue();
    // the module's provider method is inlined; the module itself is only null-checked
    Objects.requireNonNull(module);
    return new OrderDetailsInteractor(orderId);
  }
}
