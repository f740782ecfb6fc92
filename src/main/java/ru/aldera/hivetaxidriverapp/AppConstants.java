/*
 * Groups the fixed option lists the app offers: locale codes, central server addresses, support
 * icons, map providers and order-list sort keys.
 */
package ru.aldera.hivetaxidriverapp;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * The array fields are final, but their elements are not, so any code can overwrite an entry at
 * runtime and every reader in the process sees the change.
 */
public final class AppConstants {
    // Список элементов выбора языка
    public static final String[] LOCALES = new String[] {
            "sys",
            "ru",
            "ca",
            "az",
            "en",
            "tr",
            "ka",
            "ro",
            "ky",
            "md",
            "pl",
            "uz"
    };

    // Список элементов выбора центрального сервера
    public static final String[] CENTRAL_SERVER_URLS = new String[]
            {
                    "https://central.example:8283"
            };

    // Список иконок саппорт приложения
    public static final Integer[] SUPPORT_ICONS = new Integer[] {
            R.drawable.support_app_sm,
            R.drawable.youtube_icon,
            R.drawable.support_gp
    };

    // Список провайдеров карт
    public static final String[] MAPS = new String[] {
            "Google",
            "OSM"
    };

    // Список сортировок списка заказов
    public static final String[] ORDERS_LIST_SORTS = new String[] {
            "distance",
            "panic"
    };

    // Ссылки владельца приложения
    public static final String[] OWNER_LINKS = new String[] {};

    public static final String[] strings = new String[] {};
}
