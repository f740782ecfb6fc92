/*
 * Pairs a tariff's type string with its Gson JSON so TaximeterStore can store and rebuild it.
 */
package ru.aldera.hivetaxidriverapp.geo;

import com.google.gson.Gson;

public final class TaximeterSnapshot2 {
  String type;
  String json;

  TaximeterSnapshot2(Tariff tariff) {
    type = tariff.getType();
    json = new Gson().toJson(tariff);
  }
}
