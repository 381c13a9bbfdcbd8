package com.quanevan.tyty.common.app;

import com.quanevan.service.common.WorkcellApi;

import java.util.HashSet;
import java.util.Set;

/**
 * The paid-book series the logged-in user holds a right to, as the server keeps them. Until the
 * server has answered the user holds none.
 */
public class BookRights {

    private final Set<String> paidBookTypes = new HashSet<>();

    public void refresh() {
        WorkcellApi.userService.getBookRights((response, e) -> {
            paidBookTypes.clear();
            if (e == null && response != null && response.isSuccess() && response.paidBookTypes != null) {
                paidBookTypes.addAll(response.paidBookTypes);
            }
        });
    }

    public boolean has(String paidBookType) {
        return paidBookTypes.contains(paidBookType);
    }

    public boolean hasChampionBook() {
        return has("Champion_Book");
    }

    public boolean isHasHulala() {
        return has("Hulala_Book");
    }
}
