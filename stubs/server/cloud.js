// Stand-in for the shop's Parse Cloud Code (the app-config backend), for local runs and tests.
// getApp({appId}) returns the "Apps" row with that objectId, or fails with "App not found".
/* global Parse */
Parse.Cloud.define('getApp', async (request) => {
  const appId = request.params && request.params.appId;
  if (!appId || typeof appId !== 'string') {
    throw new Parse.Error(Parse.Error.SCRIPT_FAILED, 'Missing parameter appId');
  }
  const row = await new Parse.Query('Apps').equalTo('objectId', appId).first({ useMasterKey: true });
  if (!row) throw new Parse.Error(Parse.Error.SCRIPT_FAILED, 'App not found');
  return row;
});
