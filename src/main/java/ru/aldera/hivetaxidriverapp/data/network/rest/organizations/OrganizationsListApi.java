/*
 * Retrofit interface that loads a list of Organization objects from the host's root path.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.organizations;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OrganizationsListApi{
    @GET("/")
    Call<List<Organization>> getOrganizationsList();
}
