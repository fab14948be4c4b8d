// Stands in for the app's Parse backend: parse-server on PostgreSQL, files on the local disk.
const path = require('path');
const PORT = 1337;
const HOST = '127.0.0.1';
const DATA = path.join(__dirname, 'build', 'parse');
require('fs').mkdirSync(DATA, { recursive: true });
process.chdir(DATA); // before require: the logger writes ./logs and the files adapter ./files

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const server = new ParseServer({
  appId: 'YOUR_PARSE_APP_ID',
  masterKey: process.env.PARSE_MASTER_KEY || 'localMasterKey',
  databaseURI: process.env.PARSE_DB_URI || 'postgres://parse:parse@127.0.0.1:5432/parse',
  serverURL: `http://${HOST}:${PORT}/parse`,
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'app' }),
  allowClientClassCreation: true,
  fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  enableSanitizedErrorResponse: false,
  logLevel: process.env.PARSE_LOG_LEVEL || 'warn',
  cloud: (Parse) => {
    // MongoDB matches $regex against each element of an array column; the PostgreSQL adapter
    // fails on it (jsonb ~). The app sends one on MuslimNow_YTTracks.keywords, so it becomes
    // $in over the stored keywords that match.
    Parse.Cloud.beforeFind('MuslimNow_YTTracks', async (req) => {
      const cond = req.query._where.keywords;
      if (!cond || typeof cond.$regex !== 'string') return;
      const quoted = /^\\Q([\s\S]*?)(\\E)?$/.exec(cond.$regex);
      const re = quoted ? null : new RegExp(cond.$regex, cond.$options || '');
      const all = await new Parse.Query('MuslimNow_YTTracks').select('keywords').limit(10000).find({ useMasterKey: true });
      const values = [...new Set(all.flatMap((o) => o.get('keywords') || []))]
        .filter((k) => typeof k === 'string' && (quoted ? k.includes(quoted[1]) : re.test(k)));
      req.query._where.keywords = { $in: values };
    });
  },
  // no clientKey: the X-Parse-Application-Id header alone is accepted, as the app sends it
});

(async () => {
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(PORT, HOST, (err) => {
    if (err) { console.error('listen failed', err); process.exit(1); }
    console.log(`parse-server ready on http://${HOST}:${PORT}/parse`);
  });
})().catch((e) => { console.error('start failed', e); process.exit(1); });
